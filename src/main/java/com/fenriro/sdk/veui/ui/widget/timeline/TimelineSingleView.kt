package com.fenriro.sdk.veui.ui.widget.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.fenriro.sdk.veui.R

/**
 * One timeline row of effects applied while playing: each from where applying started to where it
 * stopped (or to the playhead while it runs), in timeline pixels.
 */
class TimelineSingleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface ActionCallback {
        fun getStartPosition(): Int
        fun getCurrentPosition(): Int
        fun getMaxPosition(): Int
    }

    private var actionCallback: ActionCallback? = null
    private val applied = mutableListOf<IntArray>()
    private var applyingFrom: Int? = null
    private val paint = Paint().apply {
        color = context.obtainStyledAttributes(attrs, R.styleable.TimelineSingleView).run {
            getColor(R.styleable.TimelineSingleView_timeline_applying_effect_color, 0x80FFFFFF.toInt()).also { recycle() }
        }
    }

    fun setActionCallback(callback: ActionCallback) {
        actionCallback = callback
    }

    fun startApplying(position: Int) {
        applyingFrom = position
        invalidate()
    }

    fun stopApplying(position: Int) {
        applyingFrom?.let { applied += intArrayOf(it, position) }
        applyingFrom = null
        invalidate()
    }

    fun removeLastEffect() {
        applied.removeLastOrNull()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val callback = actionCallback ?: return
        val origin = callback.getStartPosition() - callback.getCurrentPosition()
        val running = applyingFrom?.let { listOf(intArrayOf(it, callback.getCurrentPosition())) }.orEmpty()
        (applied + running).forEach { (from, to) ->
            canvas.drawRect((origin + from).toFloat(), 0f, (origin + to.coerceAtMost(callback.getMaxPosition())).toFloat(), height.toFloat(), paint)
        }
    }
}
