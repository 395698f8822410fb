/*
 * Draws the timeline's clips end to end from an origin set by the scroll position, with each
 * clip's thumbnails clipped to its bounds, and handles taps, long presses and end-trim drags. Zoom
 * and thumbnail metadata set pxPerMs, which turns every duration into pixels. requestThumbs asks
 * the host, through ActionCallback, for thumbnails sized to the view. During a drag, dragRange and
 * dragEndMs override the dragged range's width until ACTION_UP reports the new end through
 * onVideoRangeChanged.
 */
package com.fenriro.sdk.veui.ui.editing

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.ParcelUuid
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.veui.data.ThumbParams
import com.fenriro.sdk.veui.data.transitions.TransitionData
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * The editor timeline's row of clips: each range drawn with its thumbnails from the playhead's
 * origin, a tap selects the range under it, and the selected range's right edge can be dragged to
 * trim its end.
 */
class EditingTimelineVideoContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * The host supplies scroll positions, the aspect ratio, thumbnail loading and the minimum
     * range length, and it receives the view's selection, trim and scale results.
     */
    interface ActionCallback {
        fun getFormattedDuration(durationMs: Long): String
        fun getStartPosition(): Int
        fun getCurrentPosition(): Int
        fun getMinRangeDurationMs(): Long
        fun getAspectRatio(): Float
        fun onLoadThumbs(thumbParams: ThumbParams)
        fun onVideoRangeChanged(range: VideoRecordRange)
        fun onTransitionIconClicked(transitionData: TransitionData)
        fun onVideoRangeClicked(range: VideoRecordRange?)
        fun onVideoRangeLongClicked(range: VideoRecordRange)
        fun changePosition(offset: Int)
        fun onTimeValueCalculated(pxPerMs: Double)
        fun onDragActionStarted()
    }

    var actionCallback: ActionCallback? = null
    var shouldSetThumbsParamsDirectly = false

    private var ranges: List<VideoRecordRange> = emptyList()
    private var selectedRange: VideoRecordRange? = null
    private var thumbs: Map<ParcelUuid, List<Bitmap>> = emptyMap()
    /**
     * The time one thumbnail covers. Only a positive value from setThumbsMeta replaces it.
     */
    private var thumbDurationMs = DEFAULT_THUMB_DURATION_MS
    private var supportsTransitions = false
    private var scale = 1f
    /**
     * Pixels per millisecond at the current zoom. It stays 0 until the view has a height, so
     * ranges are drawn with no width before the first layout.
     */
    private var pxPerMs = 0.0

    /** Timeline length of all ranges, ms. */
    val totalDuration: Long get() = ranges.sumOf { it.providePlaybackDurationMs() }

    /** Scroll range in pixels: the whole timeline at the current zoom. */
    val imageAreaRange: Int get() = (totalDuration * pxPerMs).roundToInt()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The touch distance (12 dp) from the selected range's right edge within which a press starts
     * a trim drag. A third of it is the width of the selection outline.
     */
    private val handleWidth = 12 * resources.displayMetrics.density
    private var downX = 0f
    /**
     * Non-null while a trim drag runs. dragEndMs is the source end, in ms, that the drag would
     * set.
     */
    private var dragRange: VideoRecordRange? = null
    private var dragEndMs = 0L

    fun supportsTransitions(supports: Boolean) {
        supportsTransitions = supports
    }

    fun isDragInProgress(): Boolean = dragRange != null

    /** A trim drag keeps the gesture from the timeline's scroll. */
    fun onInterceptTouchEvent(event: MotionEvent): Boolean = isDragInProgress()

    fun setVideoRanges(ranges: List<VideoRecordRange>, transitions: List<TransitionData>) {
        this.ranges = ranges
        // The selection is matched by mediaId, so it survives a list of new objects and is cleared
        // when its media is no longer in the list.
        selectedRange = selectedRange?.let { sel -> ranges.firstOrNull { it.mediaId == sel.mediaId } }
        requestThumbs()
        invalidate()
    }

    fun setSelectedRange(range: VideoRecordRange?) {
        selectedRange = range
        invalidate()
    }

    fun setThumbsMeta(meta: ThumbCollectorThread.ResultVideoThumbsMeta) {
        // A zero or negative duration is ignored, because calculateTimeValue divides by it.
        if (meta.thumbDurationMs > 0) thumbDurationMs = meta.thumbDurationMs
        calculateTimeValue()
    }

    fun setThumbs(data: Map<ParcelUuid, List<Bitmap>>) {
        thumbs = data
        invalidate()
    }

    fun onScaleStarted() = Unit

    fun setScale(scale: Float) {
        this.scale = scale
        calculateTimeValue()
    }

    fun onScaleFinished() = requestThumbs()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        requestThumbs()
    }

    /**
     * The thumbnail keeps the aspect ratio at the view's height and is at least 1 px wide, so the
     * division in requestThumbs is never by zero. For example, height 100 and ratio 0.5625 give
     * 56.
     */
    private fun thumbWidth(): Int = (height * (actionCallback?.getAspectRatio() ?: 1f)).roundToInt().coerceAtLeast(1)

    private fun requestThumbs() {
        // Nothing is requested before layout or when there are no ranges.
        if (width == 0 || height == 0 || ranges.isEmpty()) return
        calculateTimeValue()
        val thumbWidth = thumbWidth()
        // It asks for enough thumbnails to span the width plus a partial one: width 1080 and
        // thumbnail width 56 give 1080 / 56 + 1 = 20. The scale is rounded and kept at 1 or more.
        actionCallback?.onLoadThumbs(ThumbParams(thumbWidth, height, width / thumbWidth + 1, scale.roundToInt().coerceAtLeast(1)))
    }

    private fun calculateTimeValue() {
        if (height == 0) return
        // One thumbnail's width times the zoom, over the time it covers: 56 px × scale 2 / 1000 ms
        // gives 0.112 px per ms.
        val value = thumbWidth() * scale.toDouble() / thumbDurationMs
        // The host is told only when the value changes, but the view redraws either way.
        if (value != pxPerMs) {
            pxPerMs = value
            actionCallback?.onTimeValueCalculated(value)
        }
        invalidate()
    }

    private fun originX(): Float {
        val callback = actionCallback ?: return 0f
        // The origin is the start position minus the current position, so scrolling forward moves
        // every range left by the same number of pixels.
        return (callback.getStartPosition() - callback.getCurrentPosition()).toFloat()
    }

    /** Each range with its left and right edges on screen, in order. */
    private fun rangeBounds(): List<Pair<VideoRecordRange, RectF>> {
        var left = originX()
        // Ranges are laid end to end, with each left edge at the previous right edge. The dragged
        // range takes its width from dragEndMs divided by its speed: playFromMs 1000, dragEndMs
        // 5000 and speed 2 give 2000 ms.
        return ranges.map { range ->
            val durationMs = if (range == dragRange) ((dragEndMs - range.playFromMs) / range.speed).toLong() else range.providePlaybackDurationMs()
            val right = left + (durationMs * pxPerMs).toFloat()
            (range to RectF(left, 0f, right, height.toFloat())).also { left = right }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val src = Rect()
        for ((range, bounds) in rangeBounds()) {
            paint.style = Paint.Style.FILL
            paint.color = Color.DKGRAY
            canvas.drawRect(bounds, paint)
            val images = thumbs[range.mediaId].orEmpty()
            // Thumbnails are drawn at thumbDurationMs × pxPerMs, which equals thumbWidth × scale,
            // so they stretch with the zoom before new ones load.
            val thumbWidth = (thumbDurationMs * pxPerMs).toFloat()
            canvas.save()
            // Clipping keeps a range's last thumbnail from being drawn over the next range.
            canvas.clipRect(bounds)
            images.forEachIndexed { index, bitmap ->
                val left = bounds.left + index * thumbWidth
                src.set(0, 0, bitmap.width, bitmap.height)
                canvas.drawBitmap(bitmap, src, RectF(left, 0f, left + thumbWidth, bounds.bottom), null)
            }
            canvas.restore()
            // The outline is drawn after the thumbnails, so it sits on top of them.
            if (range.mediaId == selectedRange?.mediaId) {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = handleWidth / 3
                paint.color = Color.WHITE
                canvas.drawRect(bounds, paint)
            }
        }
    }

    /**
     * The bounds are half-open, so an x on a shared edge belongs to the range on the right.
     */
    private fun rangeAt(x: Float): Pair<VideoRecordRange, RectF>? =
        rangeBounds().firstOrNull { (_, bounds) -> x >= bounds.left && x < bounds.right }

    /**
     * True only while this view's own dispatchTouchEvent runs. This lets onTouchEvent tell a real
     * dispatch from the container's direct query.
     */
    private var inDispatch = false

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        inDispatch = true
        try {
            return super.dispatchTouchEvent(event)
        } finally {
            inDispatch = false
        }
    }

    /**
     * The container first asks, with each event in its own coordinates, whether this view keeps the
     * gesture (a trim drag); the event is handled when it is dispatched here.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = if (inDispatch) handleTouch(event) else isDragInProgress()

    /**
     * A true return keeps the gesture for this view.
     */
    private fun handleTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                val selected = rangeBounds().firstOrNull { it.first.mediaId == selectedRange?.mediaId }
                // Only the selected range's right edge, within handleWidth on either side, starts
                // a drag, and the drag begins at the range's current playToMs.
                if (selected != null && abs(event.x - selected.second.right) <= handleWidth) {
                    dragRange = selected.first
                    dragEndMs = selected.first.playToMs
                    actionCallback?.onDragActionStarted()
                    return true
                }
                // A range under the finger keeps the gesture for its tap.
                return rangeAt(event.x) != null
            }
            MotionEvent.ACTION_MOVE -> dragRange?.let { range ->
                val minEnd = range.playFromMs + (actionCallback?.getMinRangeDurationMs() ?: 0L)
                // Finger travel in pixels becomes source time by dividing by pxPerMs and
                // multiplying by speed: 56 px at 0.112 px/ms and speed 1 adds 500 ms. The end is
                // held between the minimum length after playFromMs and the media's durationMs.
                dragEndMs = (range.playToMs + ((event.x - downX) / pxPerMs * range.speed).roundToLong())
                    .coerceIn(minEnd, range.durationMs)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP -> {
                val range = dragRange
                if (range != null) {
                    dragRange = null
                    // An unchanged end reports nothing. Otherwise the host gets a copy with the
                    // new playToMs, and clearing dragRange brings the drawn width back to the
                    // range's own.
                    if (dragEndMs != range.playToMs) actionCallback?.onVideoRangeChanged(range.copy(playToMs = dragEndMs))
                    invalidate()
                    return true
                }
                // It is a tap only if the finger moved less than the container's MOVE_THRESHOLD. A
                // press held longer than LONG_CLICK_MS counts as a long click.
                if (abs(event.x - downX) < EditingTimelineContainerView.MOVE_THRESHOLD) {
                    rangeAt(event.x)?.let { (range, _) ->
                        val isLong = event.eventTime - event.downTime > LONG_CLICK_MS
                        if (isLong) actionCallback?.onVideoRangeLongClicked(range) else actionCallback?.onVideoRangeClicked(range)
                        return true
                    }
                }
            }
            // A cancelled drag is dropped without being reported, so the range keeps its end.
            MotionEvent.ACTION_CANCEL -> dragRange = null
        }
        return false
    }

    private companion object {
        const val DEFAULT_THUMB_DURATION_MS = 1000L
        const val LONG_CLICK_MS = 500L
    }
}
