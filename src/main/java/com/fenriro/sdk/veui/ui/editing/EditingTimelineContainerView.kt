/*
 * A horizontally scrolling editing timeline that keeps one pixel offset, currentPosition, and maps
 * it to a playback time in milliseconds through a pixels-per-millisecond factor. Drags, flings run
 * by a Scroller, pinch scaling and player updates all move that offset, and dispatchDraw advances
 * the scroller on each draw pass, shifts the row of time labels and redraws the child timelines.
 * The video, effects and single-mode child views read the start, current and maximum offsets back
 * through callback objects wired in initViews, and their events are forwarded to the outer
 * ActionCallback. The video timeline supplies the scale factor through onTimeValueCalculated,
 * which rescales the offset and rebuilds the labels; until that factor arrives, position changes
 * are not reported to the host.
 */
package com.fenriro.sdk.veui.ui.editing

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.ParcelUuid
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.gestures.ScaleGestureDetector
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.ThumbParams
import com.fenriro.sdk.veui.data.TimelineMode
import com.fenriro.sdk.veui.data.transitions.TransitionData
import com.fenriro.sdk.veui.databinding.NewViewMediaTimelineContainerBinding
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.ui.widget.timeline.OnGestureListenerWrapper
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineAction
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineSingleView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.properties.Delegates
import kotlin.ranges.coerceIn

/**
 * Container view whose children share its scroll offset and whose host receives every timeline
 * event through actionCallback.
 */
internal class EditingTimelineContainerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attr, defStyle) {

    /**
     * Host hooks: only getFormattedDuration, onLoadThumbs and aspectRatio lack defaults, so an
     * implementer must supply at least those three.
     */
    interface ActionCallback {
        fun getFormattedDuration(durationMs: Long): String?

        fun onLoadThumbs(thumbParams: ThumbParams)

        fun onEffectChanged(effect: TimedEffect) {}

        fun onVideoRangeChanged(range: VideoRecordRange) {}

        fun onVideoRangeClicked(range: VideoRecordRange?) {}

        fun onVideoRangeLongClicked(range: VideoRecordRange) {}

        fun onTimelineDurationChanged(durationMs: Long) {}

        fun onAddVideoClicked() {}

        fun onTransitionClicked(data: TransitionData) {}

        fun onActionStarted(action: TimelineAction) {}

        fun onPositionChanged(positionMs: Long, pauseVideo: Boolean, fromUser: Boolean) {}

        fun changeEffectSelection(effect: TimedEffect?) {}

        fun incrementTimelineCount(topIncrement: Boolean) {
            // no op by default
        }

        /**
         * Forwarded from the effects container's callback; the default of null is passed back to
         * that container unchanged.
         */
        fun recalculateEffect(effect: TimedEffect): TimedEffect? = null
        val aspectRatio: Float
        /**
         * Read by the video timeline through getMinRangeDurationMs; with no callback set, 0 is
         * used.
         */
        val minRangeDurationMs: Long
            get() = 0
        val minEffectDurationMs: Long
            get() = 0
        val supportsTimePointers: Boolean
            get() = false
        val supportsScale: Boolean
            get() = false
        val supportsTimelineCountIncrement: Boolean
            get() = false
        fun shouldUpdateEffectViewImmediately(effect: TimedEffect): Boolean = false
    }

    companion object {
        /**
         * The combined pinch scale is clamped into this range; for example, a saved scale of 4
         * times a pinch of 1.5 gives 6, which is applied as 5.
         */
        private val TIMELINE_SCALE_RANGE = 0.1f..5f
        /**
         * onScale ignores a raw scale that differs by 0.005 or less from the last applied step, so
         * tiny finger jitter does not trigger setScale.
         */
        private const val SCALE_THRESHOLD = 0.005
        /**
         * The shown current time only moves when the new position differs by more than this; from
         * 1000 ms, a new 1080 keeps 1000, while 1150 replaces it.
         */
        private const val FORMATTED_DURATION_STEP_MS = 100
        /**
         * Fallback for the timeline_scroll_speed_multiplier attribute, which scales fling velocity
         * in initTouchListener.
         */
        private const val DEFAULT_SCROLL_SPEED_MULTIPLIER = 1.3f
        private const val APPROXIMATE_WIDTH_MULTIPLIER = 1.5f
        /**
         * Horizontal pixels from the down point that a move must exceed before
         * onInterceptTouchEvent takes the gesture from the children.
         */
        const val MOVE_THRESHOLD = 10
    }

    /**
     * Every use goes through a safe call, so with no callback events are dropped and getters fall
     * back to 0, false, a 5/4 aspect ratio or an empty string.
     */
    var actionCallback: ActionCallback? = null

    val binding: NewViewMediaTimelineContainerBinding

    var mode: TimelineMode = TimelineMode.MULTI
        set(value) {
            field = value

            // SINGLE shows the single timeline and hides the effects container, and every other
            // mode does the reverse; dispatchDraw redraws the child that matches the mode.
            val isSingle = value == TimelineMode.SINGLE

            binding.run {
                timelineSingleTimelineView.isVisible = isSingle
                timelineEffectContainerView.isVisible = !isSingle
            }

            requestLayout()
        }

    private val videoVolumeStartMargin = context.resources.getDimensionPixelSize(
        R.dimen.timeline_video_volume_outer_margin
    )

    /**
     * Fixed at true, so the add button's visibility is decided by setSupportsGallery alone.
     */
    private val supportAddButton = true

    fun setShouldSetThumbsParamsDirectly(value: Boolean) {
        binding.timelineVideoTimelineView.shouldSetThumbsParamsDirectly = value
    }

    fun getShouldSetThumbsParamsDirectly(): Boolean =
        binding.timelineVideoTimelineView.shouldSetThumbsParamsDirectly

    // interval between time labels, ms
    private val durationForDividers = 100 * 20

    // The scroll helpers.
    private val scroller: Scroller = Scroller(context, DecelerateInterpolator())
    /**
     * Created in initTouchListener during init; onTouchEvent feeds it every event so that flings
     * are detected.
     */
    private lateinit var detector: GestureDetector
    /**
     * Scroll offset in pixels, kept within 0..maxPosition by every touch and scroller step; the
     * children read it live through their callbacks.
     */
    private var currentPosition = 0
    /**
     * Half the view width, recomputed in onSizeChanged, and handed to the children through
     * getStartPosition.
     */
    private var startPosition = 0
    /**
     * Upper bound for currentPosition, read from the video timeline on every access, so it follows
     * range and scale changes.
     */
    private val maxPosition: Int
        get() = binding.timelineVideoTimelineView.imageAreaRange

    /**
     * Holds pixels per millisecond: getPositionFromTime multiplies milliseconds by it, and
     * notifyPositionChanged divides pixels by it. Each assignment reports width divided by the
     * value as the visible duration; a 1080 px view at 0.1 gives 10800 ms.
     */
    private var timeMsPerPixel: Double by Delegates.observable(0.0) { _, _, newValue ->
        actionCallback?.onTimelineDurationChanged((width / newValue).roundToLong())
    }

    /**
     * Time in ms shown in the current-duration label; setPlayerPosition sets it directly, while
     * notifyPositionChanged moves it only in steps above FORMATTED_DURATION_STEP_MS.
     */
    private var lastVideoPos = 0L
    /**
     * False while a fling or a programmatic scroll runs; dispatchDraw sets it back once the
     * scroller finishes and sends one last update with fromUser false.
     */
    private var isScrollerIdle = true
    /**
     * Set by a drag past MOVE_THRESHOLD or by a move in onTouchEvent; while true,
     * setPlayerPosition is ignored so playback does not fight the finger.
     */
    private var isScrolling = false
    /**
     * X of the last handled event, the base for the delta computed on ACTION_MOVE.
     */
    private var previousPositionX = 0f
    private var initialPositionX = 0f
    /**
     * Assigned once in init from the styled attributes.
     */
    private val scrollSpeedMultiplier: Float
    /**
     * Remembers a pinch so that the pointer-up ending it can move previousPositionX onto the
     * finger that remains.
     */
    private var isScaleGestureWasInProgress = false
    /**
     * When false, both touch entry points consume every event and do nothing.
     */
    var isEnabledTouch = true

    init {
        // Inflating with this as the parent attaches the layout's views directly into this
        // container.
        binding = NewViewMediaTimelineContainerBinding.inflate(LayoutInflater.from(context), this)
        // Forced left-to-right so that the labels' start margins and the negative x shift in
        // dispatchDraw both run rightward whatever the locale.
        setLayoutDirection(LAYOUT_DIRECTION_LTR)

        // Only the scroll speed multiplier is read from the attributes; the array is recycled
        // right after.
        val typedArray = context.obtainStyledAttributes(
            attr,
            R.styleable.TimelineContainerView
        )

        scrollSpeedMultiplier = typedArray.getFloat(
            R.styleable.TimelineContainerView_timeline_scroll_speed_multiplier,
            DEFAULT_SCROLL_SPEED_MULTIPLIER
        )

        typedArray.recycle()

        // initViews needs binding to be set; initTouchListener creates the detector that
        // onTouchEvent relies on.
        initViews()

        initTouchListener()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // For example, a width of 1080 gives a start position of 540.
        startPosition = w / 2
    }

    // Always report touch events as consumed.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        super.dispatchTouchEvent(ev)
        return true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning true intercepts everything, and onTouchEvent then drops it as well, so neither
        // this view nor the children react.
        if (!isEnabledTouch) return true

        // The pinch detector is also fed here, because events routed to children never reach
        // onTouchEvent.
        if (actionCallback?.supportsScale == true) {
            scaleDetector.onTouchEvent(event)
        }

        // Once a pinch has started, the gesture belongs to this view.
        if (scaleDetector.isInProgress) {
            return true
        }

        // The children are asked directly, effects first and then video; if either handles the
        // event, this view does not intercept and normal dispatch carries on.
        if (binding.timelineEffectContainerView.onInterceptTouchEvent(event) || binding.timelineEffectContainerView.onTouchEvent(
                event
            ) || binding.timelineVideoTimelineView.onInterceptTouchEvent(event) || binding.timelineVideoTimelineView.onTouchEvent(
                event
            )
        ) {
            return false
        }

        // Updated before the decision, so that after an intercept onTouchEvent measures its first
        // delta from this x.
        previousPositionX = event.x
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scroller.forceFinished(true)
                isScrolling = false
                initialPositionX = event.x
            }

            MotionEvent.ACTION_MOVE -> {
                // For example, a down at x=100 followed by a move to x=111 is 11 px away, which is
                // above 10, so the drag is intercepted.
                if (abs(event.x - initialPositionX) > MOVE_THRESHOLD) {
                    isScrolling = true
                    return true
                }
            }

            MotionEvent.ACTION_UP -> {
                // A lift that still ends a drag is taken from the child.
                if (isScrolling) {
                    isScrolling = false
                    return true
                }
            }

            else -> {
                // no op
            }
        }
        return false
    }

    /**
     * The pinch scale is treated as relative to the start of the gesture and is multiplied by the
     * scale saved at the previous onEnd. For example, a saved 2.0 with a pinch of 1.5 applies 3.0.
     */
    private val scaleDetector: ScaleGestureDetector =
        ScaleGestureDetector(object : ScaleGestureDetector.ActionCallback {
            // Scale kept from the last finished pinch, which is the base for the next one.
            private var previousActionScale: Float = 1f
            private var previousStepScale: Float = 1f
            private var currentScale: Float = 1f

            override fun onStart() {
                binding.timelineVideoTimelineView.onScaleStarted()
                actionCallback?.onActionStarted(TimelineAction.SCALE)
            }

            // The threshold compares raw gesture scales, not the combined scale applied to the
            // view.
            override fun onScale(scale: Float) {
                if (abs(scale - previousStepScale) > SCALE_THRESHOLD) {
                    currentScale = (previousActionScale * scale).coerceIn(TIMELINE_SCALE_RANGE)

                    binding.timelineVideoTimelineView.setScale(currentScale)
                    previousStepScale = scale
                }
            }

            // Saving currentScale here makes the next pinch continue from the current zoom instead
            // of starting again from 1.
            override fun onEnd() {
                previousActionScale = currentScale
                binding.timelineVideoTimelineView.onScaleFinished()
            }
        })

    /**
     * Handles drags that this view owns: a move shifts the offset opposite to the finger, and the
     * down and up each report the position to the host.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consumes the event without acting, matching onInterceptTouchEvent.
        if (!isEnabledTouch) return true

        // Feeds the pinch detector only when the host supports scaling.
        if (actionCallback?.supportsScale == true) {
            scaleDetector.onTouchEvent(event)
        }

        // While pinching, drag handling is skipped entirely.
        if (scaleDetector.isInProgress) {
            isScaleGestureWasInProgress = true
            return true
        } else if (isScaleGestureWasInProgress && event.actionMasked == MotionEvent.ACTION_POINTER_UP && event.pointerCount == 2) {
            // Raised when one of two pinch fingers lifts.
            isScaleGestureWasInProgress = false
            // (actionIndex + 1) % 2 picks the other finger; if finger 0 lifts, index 1 is used, so
            // the next move does not jump by the gap between the fingers.
            previousPositionX = event.getX((event.actionIndex + 1) % 2)
            return true
        }

        // Sees every event so that onFling can start the scroller when the finger lifts.
        detector.onTouchEvent(event)
        when (event.actionMasked) {
            // A touch pauses playback and reports the current position as coming from the user.
            MotionEvent.ACTION_DOWN -> notifyPositionChanged(true, true)

            MotionEvent.ACTION_MOVE -> {
                isScrolling = true
                // Moving the finger left increases the offset: previous x 200 and now 170 gives a
                // delta of -30, so the offset grows by 30 px.
                val deltaX = event.x - previousPositionX
                currentPosition -= deltaX.roundToInt()
                // Clamped to 0..maxPosition after each move.
                currentPosition = min(max(currentPosition, 0), maxPosition)
                notifyPositionChanged(true, true)
            }

            // The final update still pauses playback but is marked as not coming from touch.
            MotionEvent.ACTION_UP -> {
                isScrolling = false
                notifyPositionChanged(true, false)
            }
        }

        previousPositionX = event.x

        // Reports whether a drag is active.
        return isScrolling
    }

    /**
     * Scrolling is advanced here on each draw pass, and the labels, the current time and the
     * visible child are refreshed before the children draw.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // True while the scroller is still running; each step is clamped and reported as a
        // touch-driven update.
        if (scroller.computeScrollOffset()) {
            currentPosition = scroller.currX
            currentPosition = min(max(currentPosition, 0), maxPosition)
            notifyPositionChanged(true, true)
        } else if (isScrollerIdle.not()) {
            isScrollerIdle = true
            notifyPositionChanged(true, false)
        }
        binding.run {
            // The label row moves left by the offset, so at offset 0 the first label sits where
            // addTimeDividers centered it on the screen.
            durationsLayout.x = -currentPosition.toFloat()
            timelineVideoTimelineView.invalidate()
            // The current-time label is rewritten on every pass from lastVideoPos, which changes
            // only in steps of more than 100 ms.
            timelineContainerCurrentDuration.text = getFormattedDuration(lastVideoPos)
            // Only the child that is visible for the mode is redrawn.
            when (mode) {
                TimelineMode.SINGLE -> timelineSingleTimelineView.invalidate()
                TimelineMode.MULTI -> timelineEffectContainerView.invalidate()
                else -> { /* no op */
                }
            }
        }
        super.dispatchDraw(canvas)
    }

    fun supportsTransitions(supports: Boolean) {
        binding.timelineVideoTimelineView.supportsTransitions(supports)
    }

    /**
     * Because supportAddButton is true, this alone decides whether the add button is visible.
     */
    fun setSupportsGallery(supportsGallery: Boolean) {
        binding.timelineAddVideo.isVisible = supportAddButton && supportsGallery
    }

    fun setTimelineViewProvider(provider: TimelineViewProvider) {
        binding.timelineEffectContainerView.setTimelineViewProvider(provider)
    }

    /**
     * Reset the [position of the scroller](lastVideoPos) and move to it without any animation if
     * Scroller is idle.
     */
    fun setPlayerPosition(positionMs: Long) {
        // Player updates are skipped while the user drags, while a scroll animation runs, or while
        // the video view is dragging something, so a gesture is not overridden.
        if (!isScrolling && isScrollerIdle && !binding.timelineVideoTimelineView.isDragInProgress()) {
            // For example, 5000 ms at 0.1 px/ms gives 500 px, which is capped at maxPosition; the
            // time label is set without the 100 ms step.
            currentPosition = min(getPositionFromTime(positionMs.toInt()), maxPosition)
            lastVideoPos = positionMs
            updateViews()
        }
    }

    fun setVideoRanges(
        ranges: List<VideoRecordRange>,
        transitions: List<TransitionData> = emptyList(),
    ) {
        binding.timelineVideoTimelineView.setVideoRanges(ranges, transitions)
    }

    /**
     * Builds one label for every durationForDividers of total duration, from 0 up to cnt
     * inclusive; 7000 ms gives cnt 3, so the labels are for 0, 2000, 4000 and 6000 ms. Labels are
     * spaced positionStep apart, and at 0.1 px/ms that step is 200 px.
     */
    private fun addTimeDividers(
        totalDuration: Long,
        pxPerMs: Double,
    ) {
        // Rebuilt from scratch on each call, which happens after every range change and every new
        // scale factor.
        binding.durationsLayout.removeAllViews()
        var textViewHalfOfWidth = 0
        var workSpaceWidth = 0
        // Distance in pixels between two consecutive labels at the current scale.
        val positionStep = durationForDividers * pxPerMs

        // one label per durationForDividers, starting from zero
        val cnt = totalDuration / durationForDividers

        val textPaint = TextPaint().apply {
            textSize = resources.getDimension(R.dimen.timeline_duration_text_size)
        }
        (0..cnt).forEach {
            // Milliseconds this label stands for; cnt is a Long, so the product is a Long.
            val currentDuration = it * durationForDividers
            val sizeOfFormattedDuration =
                textPaint.measureText(getFormattedDuration(currentDuration)).toInt()

            val newTextView = createTextView(
                context,
                context.resources.getColor(R.color.scorpion),
                getFormattedDuration(currentDuration)
            )

            // if first element, position it on the center of the screen
            val startMargin = if (it == 0L) {
                // The first label is centered using the display width; each later label's margin
                // is the step minus the previous half-width and its own text width.
                val deviceWidth = resources.displayMetrics.widthPixels
                deviceWidth / 2 - sizeOfFormattedDuration / 2
            } else {
                (positionStep - textViewHalfOfWidth - sizeOfFormattedDuration).toInt()
            }

            // Only a start margin is set; the labels sit one after another in the duration row.
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMarginStart(startMargin)
            }

            // Remembered for the next label's margin.
            textViewHalfOfWidth = newTextView.width / 2
            // Running total of margins and text widths that becomes the row's width.
            workSpaceWidth += startMargin + sizeOfFormattedDuration
            binding.durationsLayout.addView(newTextView, lp)
        }

        // The width is written into the existing layout params of the duration row.
        with(binding.durationsLayout.layoutParams) { width = workSpaceWidth }
    }

    /**
     * Builds one time label with 13 sp text in the given color.
     */
    private fun createTextView(mContext: Context, mColor: Int, mText: String): TextView {
        val textView = TextView(mContext)
        textView.textSize = 13f
        textView.setTextColor(mColor)
        textView.text = mText
        return textView
    }

    fun setSelectedRange(range: VideoRecordRange?) {
        binding.timelineVideoTimelineView.setSelectedRange(range)
    }

    /**
     * Passes the thumb metadata to the video timeline, then refreshes the current-time label.
     */
    @SuppressLint("SetTextI18n")
    fun setThumbsMeta(meta: ThumbCollectorThread.ResultVideoThumbsMeta) {
        binding.run {
            timelineVideoTimelineView.setThumbsMeta(meta)
            setupWidthForTimelineCurrentPos()
        }
    }

    /**
     * The total is shown in the normal scorpion color when valid and in torch_red when not.
     */
    fun updateTotalDuration(durationMs: Long, isValid: Boolean) {
        binding.run {
            timelineContainerTotalDuration.apply {
                text = getFormattedDuration(durationMs)
                if (isValid) {
                    setTextColor(resources.getColor(R.color.scorpion))
                } else {
                    setTextColor(resources.getColor(R.color.torch_red))
                }
            }
        }
    }

    /**
     * Only rewrites the current-time label text from lastVideoPos.
     */
    private fun setupWidthForTimelineCurrentPos() {
        binding.run {
            timelineContainerCurrentDuration.apply {
                text = getFormattedDuration(lastVideoPos)
            }
        }
    }

    fun submitEffectList(trackList: List<TimedEffect>) {
        binding.timelineEffectContainerView.setEffectsInfo(trackList)
    }

    fun setThumbs(data: Map<ParcelUuid, List<Bitmap>>) {
        binding.timelineVideoTimelineView.setThumbs(data)
    }

    fun setSelectedEffect(effect: TimedEffect?) {
        binding.timelineEffectContainerView.setSelectedEffect(effect)
    }

    /**
     * Milliseconds are turned into pixels with the same factor as the scroll offset before they
     * reach the single timeline; stopApplyingEffect below does the same.
     */
    fun startApplyingEffect(positionMs: Int) {
        binding.timelineSingleTimelineView.startApplying(getPositionFromTime(positionMs))
    }

    fun stopApplyingEffect(positionMs: Int) {
        binding.timelineSingleTimelineView.stopApplying(getPositionFromTime(positionMs))
    }

    fun removeLastAppliedEffect() {
        binding.timelineSingleTimelineView.removeLastEffect()
    }

    fun setTimelineCount(count: Int) {
        binding.timelineEffectContainerView.setTimelineCount(count)
    }

    fun setMaxVisibleTimelineCount(count: Int) {
        binding.timelineEffectContainerView.setMaxVisibleTimelineCount(count)
    }

    /**
     * Toggles the activated state, which changes appearance through state drawables and does not
     * block clicks.
     */
    fun availableToAddNewSources(available: Boolean) {
        binding.timelineAddVideo.isActivated = available
    }

    /**
     * Stops a scroll and marks it idle directly, so dispatchDraw does not send its final non-touch
     * update.
     */
    fun forceFinishOfScroll() {
        scroller.forceFinished(true)
        isScrollerIdle = true
    }

    /**
     * For example, 1234 ms at 0.1 px/ms is 123.4, which rounds to 123 px.
     */
    private fun getPositionFromTime(duration: Int): Int =
        (duration * timeMsPerPixel).roundToInt()

    /**
     * Wires the three child views so that they read this container's offsets and forward their
     * events to actionCallback.
     */
    private fun initViews() {
        binding.run {
            timelineVideoTimelineView.actionCallback =
                object : EditingTimelineVideoContainerView.ActionCallback {
                    override fun getFormattedDuration(durationMs: Long): String =
                        this@EditingTimelineContainerView.getFormattedDuration(durationMs)

                    override fun getStartPosition(): Int = startPosition

                    override fun getCurrentPosition(): Int = currentPosition

                    override fun getMinRangeDurationMs(): Long {
                        return actionCallback?.minRangeDurationMs ?: 0L
                    }

                    // Without a host callback, the video timeline uses a 5/4 aspect ratio.
                    override fun getAspectRatio(): Float = actionCallback?.aspectRatio ?: (5f / 4f)

                    override fun onLoadThumbs(thumbParams: ThumbParams) {
                        actionCallback?.onLoadThumbs(thumbParams)
                    }

                    // A range change can change the total duration, so the labels are rebuilt at
                    // the current scale.
                    override fun onVideoRangeChanged(range: VideoRecordRange) {
                        actionCallback?.onVideoRangeChanged(range)

                        addTimeDividers(
                            binding.timelineVideoTimelineView.totalDuration,
                            timeMsPerPixel
                        )
                    }

                    override fun onTransitionIconClicked(transitionData: TransitionData) {
                        actionCallback?.onTransitionClicked(transitionData)
                    }

                    override fun onVideoRangeClicked(range: VideoRecordRange?) {
                        actionCallback?.onVideoRangeClicked(range)
                    }

                    override fun onVideoRangeLongClicked(range: VideoRecordRange) {
                        actionCallback?.onVideoRangeLongClicked(range)
                    }

                    // Cancels any fling and animates the offset by the given amount from where it
                    // is now; marking the scroller busy makes dispatchDraw send a final update
                    // when it ends.
                    override fun changePosition(offset: Int) {
                        scroller.forceFinished(true)
                        scroller.startScroll(currentPosition, 0, offset, 0)
                        isScrollerIdle = false
                        invalidate()
                    }

                    // Fraction of a pixel left over after truncation, carried into the next
                    // rescale so that repeated zooms do not drift.
                    private var positionOffsetRemainder = 0.0

                    // Keeps the same time under the offset when the factor changes by adding old
                    // offset times (new/old - 1). For example, offset 300 going from 0.1 to 0.15
                    // adds 150 and gives 450, and 450/0.15 and 300/0.1 are both 3000 ms. The first
                    // call, while the factor is 0, only stores it.
                    override fun onTimeValueCalculated(pxPerMs: Double) {
                        var offset = 0
                        // Skipped while the factor is still 0, which avoids dividing by zero.
                        if (timeMsPerPixel != 0.0) {
                            // An offset of 100.7 shifts by 100 and keeps 0.7 for next time; when
                            // shrinking, both parts are negative.
                            val preciseOffset =
                                currentPosition * ((pxPerMs / timeMsPerPixel) - 1) + positionOffsetRemainder
                            offset = preciseOffset.toInt()
                            positionOffsetRemainder = preciseOffset - offset
                        }
                        // This assignment triggers the observer, which reports the new visible
                        // duration to the host.
                        timeMsPerPixel = pxPerMs

                        addTimeDividers(
                            timelineVideoTimelineView.totalDuration,
                            timeMsPerPixel
                        )

                        // The effects container gets the same factor so that its items line up
                        // with the video.
                        binding.timelineEffectContainerView.setTimeMsPerPixel(pxPerMs)

                        // The shift is applied after the labels are rebuilt and the factor is
                        // stored.
                        currentPosition += offset
                        invalidate()
                    }

                    override fun onDragActionStarted() {
                        actionCallback?.onActionStarted(TimelineAction.VIDEO_DRAG)
                    }
                }

            // Effects cannot be moved past limits, and an effect becomes selected after it is
            // dragged.
            timelineEffectContainerView.setMoveEffectsOverLimitsIsAvailable(false)
            timelineEffectContainerView.setSelectAfterDrag(true)
            // Forwards effect events to the host and answers position queries from this
            // container's shared state.
            timelineEffectContainerView.setActionCallback(object :
                TimelineEffectsContainerView.ActionCallback {
                override fun onDragActionStarted() {
                    actionCallback?.onActionStarted(TimelineAction.EFFECT_DRAG)
                }

                override fun switchEffectSelection(effect: TimedEffect?) {
                    actionCallback?.changeEffectSelection(effect)
                }

                override fun onEffectChanged(effect: TimedEffect) {
                    actionCallback?.onEffectChanged(effect)
                }

                override fun recalculateEffect(effect: TimedEffect): TimedEffect? =
                    actionCallback?.recalculateEffect(effect)

                override fun shouldUpdateEffectViewImmediately(effect: TimedEffect): Boolean =
                    actionCallback?.shouldUpdateEffectViewImmediately(effect) ?: false

                override fun getStartPosition(): Int = startPosition

                override fun getCurrentPosition(): Int = currentPosition

                override fun getMaxPosition(): Int = maxPosition

                override fun getMinEffectDurationMs(): Long {
                    return actionCallback?.minEffectDurationMs ?: 0L
                }

                override fun getSupportsTimePointers(): Boolean {
                    return actionCallback?.supportsTimePointers ?: false
                }

                override fun getSupportsTimelineCountIncrement(): Boolean {
                    return actionCallback?.supportsTimelineCountIncrement ?: false
                }

                override fun incrementTimelineCount(topIncrement: Boolean) {
                    actionCallback?.incrementTimelineCount(topIncrement)
                }

                // Shadow visibility changes are ignored.
                override fun changeShadowVisibility(topVisible: Boolean, bottomVisible: Boolean) {}

                // Invisible rather than gone, so the indicators keep their layout space whether or
                // not they are shown.
                override fun changeIncrementCountShadowVisibility(
                    topVisible: Boolean,
                    bottomVisible: Boolean
                ) {
                    binding.timelineEffectContainerTopIncrementIndicatorView.isInvisible =
                        !topVisible
                    binding.timelineEffectContainerBottomIncrementIndicatorView.isInvisible =
                        !bottomVisible
                }

                // Works the same way as the video timeline's changePosition: cancels the fling,
                // then animates by the given offset.
                override fun changePosition(offset: Int) {
                    scroller.forceFinished(true)
                    scroller.startScroll(currentPosition, 0, offset, 0)
                    isScrollerIdle = false
                    invalidate()
                }
            })

            // The single-mode timeline only reads positions and does not report events back.
            timelineSingleTimelineView.setActionCallback(object :
                TimelineSingleView.ActionCallback {
                override fun getStartPosition(): Int = startPosition

                override fun getCurrentPosition(): Int = currentPosition

                override fun getMaxPosition(): Int = maxPosition
            })

            // With supportAddButton true, the button starts visible until setSupportsGallery
            // decides.
            timelineAddVideo.isGone = !supportAddButton
            timelineAddVideo.setOneFirePerIntervalClickListener {
                actionCallback?.onAddVideoClicked()
            }

            // A click on the bottom touch line reports a range click with null to the host.
            timelineContainerBottomTouchLine.setOneFirePerIntervalClickListener {
                actionCallback?.onVideoRangeClicked(null)
            }
        }
    }

    /**
     * Builds the gesture detector whose only custom behavior is starting a fling on the scroller.
     */
    private fun initTouchListener() {
        val listener = object : OnGestureListenerWrapper() {
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // Velocity is negated to match the drag rule, where a finger moving right lowers
                // the offset; 2000 px/s at 1.3 gives -2600. The horizontal bounds are
                // 0..maxPosition, and the vertical velocity is always 0.
                scroller.fling(
                    currentPosition, 0, -(velocityX * scrollSpeedMultiplier).roundToInt(),
                    0, 0, maxPosition, 0, 10
                )
                // Marking the scroller busy lets dispatchDraw apply each step and send a final
                // update when it stops.
                isScrollerIdle = false
                updateViews()
                return true
            }
        }

        detector = GestureDetector(context, listener)
    }

    private fun getFormattedDuration(durationMs: Long): String {
        // empty string when no callback is set or it returns no value
        return actionCallback?.getFormattedDuration(durationMs) ?: ""
    }

    /**
     * Refreshes the add-audio button for the pixel offset, converts the offset to milliseconds and
     * reports the exact value to the host.
     */
    private fun notifyPositionChanged(pauseVideo: Boolean, isFromTouch: Boolean) {
        // Runs before the factor check, so the button follows the offset even before a scale is
        // known.
        binding.timelineEffectContainerView.invalidateAddAudioButton(currentPosition)

        // With no factor yet there is no time to report.
        if (timeMsPerPixel == 0.0)
            return

        // For example, 450 px at 0.15 px/ms is 3000 ms.
        val newPos = (currentPosition / timeMsPerPixel).roundToLong()
        // The label value moves only past the 100 ms step, but the host always receives newPos
        // itself.
        if (abs(newPos - lastVideoPos) > FORMATTED_DURATION_STEP_MS) {
            lastVideoPos = newPos
        }

        // notify listeners
        updateViews()
        actionCallback?.onPositionChanged(newPos, pauseVideo, isFromTouch)
    }

    /**
     * Invalidating this view leads to dispatchDraw, which advances the scroller and refreshes the
     * labels.
     */
    private fun updateViews() {
        invalidate()
    }
}
