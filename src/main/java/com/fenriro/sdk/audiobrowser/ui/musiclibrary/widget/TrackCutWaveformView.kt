package com.fenriro.sdk.audiobrowser.ui.musiclibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The waveform of a track with the part that will be used marked on it: [sampleDurationMs] from
 * [startMs]. Touching or dragging moves the part's start to the touched position.
 */
class TrackCutWaveformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rangePaint = Paint().apply { color = Color.argb(80, 255, 255, 255) }

    var waveBlocks: List<Float> = emptyList()
        set(value) {
            field = value
            invalidate()
        }
    private var trackDurationMs = 0L
    private var sampleDurationMs = 0L
    var startMs = 0L
        private set

    /** Hears the new start when the user moves it. */
    var onStartChanged: (Long) -> Unit = {}

    fun setRange(trackDurationMs: Long, sampleDurationMs: Long, startMs: Long) {
        this.trackDurationMs = trackDurationMs
        this.sampleDurationMs = sampleDurationMs.coerceAtMost(trackDurationMs)
        this.startMs = startMs
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0 || trackDurationMs <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val touchedMs = (event.x / width * trackDurationMs).toLong()
                startMs = touchedMs.coerceIn(0, trackDurationMs - sampleDurationMs)
                invalidate()
            }
            MotionEvent.ACTION_UP -> onStartChanged(startMs)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (trackDurationMs > 0) {
            val left = width * startMs.toFloat() / trackDurationMs
            val right = width * (startMs + sampleDurationMs).toFloat() / trackDurationMs
            canvas.drawRect(left, 0f, right, height.toFloat(), rangePaint)
        }
        val blockWidth = if (waveBlocks.isEmpty()) 0f else width.toFloat() / waveBlocks.size
        waveBlocks.forEachIndexed { index, amplitude ->
            val barHeight = height * amplitude
            val x = index * blockWidth
            canvas.drawRect(x, (height - barHeight) / 2, x + blockWidth / 2, (height + barHeight) / 2, wavePaint)
        }
    }
}
