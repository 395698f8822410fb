/*
 * Draws a track's waveform over the full width, a translucent band for the selected range and a
 * 2dp yellow bar at the playback position, placing each time by scaling milliseconds to pixels
 * over durationMs. The band and touch handling need a positive duration from setDurations, and
 * until then touches are not taken. A touch or drag turns x into a time and clamps it so the whole
 * range stays inside the track. It reports that start while moving, and reports start and length
 * on release. Layout listeners are told how many 4dp blocks fit the width: on registration if the
 * view is already laid out, and again whenever the width changes.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The waveform of a whole track with the part that is played marked on it: the range's length
 * from [startMs]. Touching or dragging moves the range's start to the touched position; the
 * playback position shows as a line.
 */
open class TrackCutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnTimeChangeListener {
        /** The range's start while the user moves it. */
        fun onTimelineScrolled(timeMs: Long)

        /** The range's start and length once the user lets go. */
        fun onTimeSelected(timeMs: Long, rangeMs: Long)
    }

    interface OnLayoutListener {
        /** How many wave blocks fit the view's width. */
        fun onViewCalculated(blocksNumber: Int)
    }

    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rangePaint = Paint().apply { color = Color.argb(80, 255, 255, 255) }
    private val positionPaint = Paint().apply { color = Color.YELLOW }
    private val blockWidthPx = BLOCK_WIDTH_DP * resources.displayMetrics.density

    private var timeChangeListener: OnTimeChangeListener? = null
    private var layoutListener: OnLayoutListener? = null
    private var soundWave: List<Float> = emptyList()
    private var durationMs = 0L
    private var rangeMs = 0L
    private var playbackPositionMs = 0L

    var startMs = 0L
        protected set

    fun setDurations(durationMs: Long, rangeMs: Long) {
        this.durationMs = durationMs
        // The range is capped at the duration and the start clamped to 0..duration-range, so the
        // band never runs past the end: duration 10000, range 3000 and start 8000 give start 7000.
        this.rangeMs = rangeMs.coerceAtMost(durationMs)
        startMs = startMs.coerceIn(0, this.durationMs - this.rangeMs)
        invalidate()
    }

    fun setTimeChangeListener(listener: OnTimeChangeListener) {
        timeChangeListener = listener
    }

    fun setLayoutListener(listener: OnLayoutListener) {
        layoutListener = listener
        if (width > 0) listener.onViewCalculated(blocksNumber())
    }

    fun setPlaybackPosition(positionMs: Long) {
        playbackPositionMs = positionMs
        invalidate()
    }

    fun setSoundWave(blocks: List<Float>) {
        soundWave = blocks
        invalidate()
    }

    /**
     * Whole blocks only: a 1080 px view at density 3 has 12 px blocks, so 90.
     */
    private fun blocksNumber() = (width / blockWidthPx).toInt()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && w != oldw) layoutListener?.onViewCalculated(blocksNumber())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0 || durationMs <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // x scales linearly to a time: x 540 on a 1080 px view with duration 20000 gives
                // 10000, which a 15000 range clamps to 5000.
                val touchedMs = (event.x / width * durationMs).toLong()
                startMs = touchedMs.coerceIn(0, durationMs - rangeMs)
                timeChangeListener?.onTimelineScrolled(startMs)
                invalidate()
            }
            MotionEvent.ACTION_UP -> timeChangeListener?.onTimeSelected(startMs, rangeMs)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (durationMs > 0) {
            val left = width * startMs.toFloat() / durationMs
            canvas.drawRect(left, 0f, left + width * rangeMs.toFloat() / durationMs, height.toFloat(), rangePaint)
            val position = width * playbackPositionMs.toFloat() / durationMs
            canvas.drawRect(position, 0f, position + blockWidthPx / 2, height.toFloat(), positionPaint)
        }
        // Bars share the width evenly whatever the list's length. Each fills half its slot and is
        // centred vertically, with amplitude as a fraction of the height, so 0.5 draws a bar half
        // the height.
        val blockWidth = if (soundWave.isEmpty()) 0f else width.toFloat() / soundWave.size
        soundWave.forEachIndexed { index, amplitude ->
            val barHeight = height * amplitude
            val x = index * blockWidth
            canvas.drawRect(x, (height - barHeight) / 2, x + blockWidth / 2, (height + barHeight) / 2, wavePaint)
        }
    }

    private companion object {
        const val BLOCK_WIDTH_DP = 4
    }
}
