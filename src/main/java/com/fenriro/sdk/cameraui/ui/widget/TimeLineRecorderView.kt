/*
 * Draws recorded clips as segments laid left to right, each one's width in proportion to the
 * mode's maximum length. It keeps the finished lengths in a list, plus a running length while
 * recording. A recording goes start, then setRecordingProgress, then adjustRecordedTime, which
 * stores the clip. Every change calls invalidate so the bar redraws.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The bar above the camera that shows the recorded clips, one after another, against the maximum
 * length ([TimeLineMode]); the running recording grows at its end, and the last clip can be marked
 * for deletion.
 */
class TimeLineRecorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    class TimeLineMode(val maxDurationMs: Long)

    /**
     * With a maximum of 0, onDraw paints only the background until setTimeLineMode is called.
     */
    private var mode = TimeLineMode(0L)
    private val durations = mutableListOf<Long>()
    private var recordingMs = 0L
    private var recording = false
    private var deletableMarked = false

    private val background = Paint().apply { color = Color.argb(90, 255, 255, 255) }
    private val recorded = Paint().apply { color = Color.rgb(255, 200, 0) }
    private val deletable = Paint().apply { color = Color.RED }
    private val split = Paint().apply { color = Color.WHITE }

    /** The clips' lengths, in order. */
    val entries: List<Long>
        get() = durations.toList()

    fun setTimeLineMode(timeLineMode: TimeLineMode) {
        mode = timeLineMode
        invalidate()
    }

    fun addDuration(durationMs: Long, minChunkDurationMs: Long) {
        // A negative length is stored as 0.
        durations.add(maxOf(durationMs, 0L))
        invalidate()
    }

    /** A new recording starts with [availableDurationMs] left. */
    fun start(availableDurationMs: Long) {
        recording = true
        recordingMs = 0L
        invalidate()
    }

    fun setRecordingProgress(progressMs: Int) {
        // The progress replaces the running length rather than adding to it.
        recordingMs = progressMs.toLong()
        invalidate()
    }

    /** The recording ended at [durationMs]: it is kept as the last clip. */
    fun adjustRecordedTime(durationMs: Long) {
        // The clip is kept only after start and with a positive length; a call without a running
        // recording adds nothing.
        if (recording && durationMs > 0) durations.add(durationMs)
        recording = false
        recordingMs = 0L
        invalidate()
    }

    fun markDeletableEntry() {
        // Marking with no clips leaves nothing marked.
        deletableMarked = durations.isNotEmpty()
        invalidate()
    }

    fun resetDeletableEntry() {
        deletableMarked = false
        invalidate()
    }

    fun deleteLast() {
        if (durations.isNotEmpty()) durations.removeAt(durations.lastIndex)
        deletableMarked = false
        invalidate()
    }

    fun clear() {
        durations.clear()
        // The mode stays, and recordingMs stays as it was but is no longer drawn.
        recording = false
        deletableMarked = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, width.toFloat(), h, background)
        // The guard avoids dividing by zero below.
        if (mode.maxDurationMs <= 0) return
        // With a width of 1000 px and a maximum of 60000 ms, a 15000 ms clip spans 250 px;
        // segments past the maximum are clamped at the right edge.
        val pxPerMs = width.toFloat() / mode.maxDurationMs
        var x = 0f
        (durations + if (recording) listOf(recordingMs) else emptyList()).forEachIndexed { index, duration ->
            val end = (x + duration * pxPerMs).coerceAtMost(width.toFloat())
            // Only the last stored clip can turn red, never the running recording, which comes
            // after it.
            val paint = if (deletableMarked && index == durations.lastIndex) deletable else recorded
            canvas.drawRect(x, 0f, end, h, paint)
            // The white divider covers the last 4 px inside each segment's end.
            canvas.drawRect(end - SPLIT_PX, 0f, end, h, split)
            x = end
        }
    }

    private companion object {
        const val SPLIT_PX = 4f
    }
}
