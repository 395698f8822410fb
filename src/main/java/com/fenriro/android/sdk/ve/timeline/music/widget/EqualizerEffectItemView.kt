package com.fenriro.android.sdk.ve.timeline.music.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.fenriro.android.sdk.ve.timeline.music.domain.CheckableEqualizerEffect

/** An equalizer effect's preview in the editor's list; the checked one is framed and larger. */
class EqualizerEffectItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val effectImage = BorderImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    private var checked = false

    fun setEffect(effect: CheckableEqualizerEffect) {
        checked = effect.checked
        isSelected = checked
        contentDescription = effect.effect.name
    }

    fun animateScale() {
        val scale = if (checked) 1.1f else 1f
        animate().scaleX(scale).scaleY(scale).setDuration(150L).start()
    }

    class BorderImageView(context: Context) : AppCompatImageView(context) {
        private val borderPaint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 4f; color = Color.WHITE }
        var drawBorder = false
            private set

        fun setDrawBorder(draw: Boolean) {
            drawBorder = draw
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (drawBorder) canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), borderPaint)
        }
    }
}
