package com.fenriro.sdk.veui.ui.widget.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.domain.effects.changeEffectDurationAndPosition
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * The editor timeline's effect rows: one view per effect from the [TimelineViewProvider], placed
 * by its start and length at the timeline's scale on the row of its timeline index. A tap selects
 * the effect under it (or clears the selection); a drag moves an effect along its row.
 */
class TimelineEffectsContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface ActionCallback {
        fun onDragActionStarted()
        fun switchEffectSelection(effect: TimedEffect?)
        fun onEffectChanged(effect: TimedEffect)
        fun recalculateEffect(effect: TimedEffect): TimedEffect?
        fun shouldUpdateEffectViewImmediately(effect: TimedEffect): Boolean
        fun getStartPosition(): Int
        fun getCurrentPosition(): Int
        fun getMaxPosition(): Int
        fun getMinEffectDurationMs(): Long
        fun getSupportsTimePointers(): Boolean
        fun getSupportsTimelineCountIncrement(): Boolean
        fun incrementTimelineCount(topIncrement: Boolean)
        fun changeShadowVisibility(topVisible: Boolean, bottomVisible: Boolean)
        fun changeIncrementCountShadowVisibility(topVisible: Boolean, bottomVisible: Boolean)
        fun changePosition(offset: Int)
    }

    private var actionCallback: ActionCallback? = null
    private var provider: TimelineViewProvider? = null
    private var timeMsPerPixel = 0.0
    private var effects: List<TimedEffect> = emptyList()
    private val views = mutableMapOf<TimedEffect, View>()
    private var selected: TimedEffect? = null
    private var timelineCount = 1
    private var maxVisibleTimelineCount = 1
    private var moveOverLimits = false
    private var selectAfterDrag = false
    private val effectHeight: Int
    private val effectPadding: Int

    private var downX = 0f
    private var downEffect: TimedEffect? = null
    private var dragging = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.TimelineEffectsContainerView).run {
            val density = resources.displayMetrics.density
            effectHeight = getDimensionPixelSize(R.styleable.TimelineEffectsContainerView_timeline_effect_height, (32 * density).toInt())
            effectPadding = getDimensionPixelSize(R.styleable.TimelineEffectsContainerView_timeline_effect_padding, (4 * density).toInt())
            recycle()
        }
        setWillNotDraw(false)
    }

    fun setActionCallback(callback: ActionCallback) {
        actionCallback = callback
    }

    fun setTimelineViewProvider(provider: TimelineViewProvider) {
        this.provider = provider
        setEffectsInfo(effects)
    }

    fun setTimeMsPerPixel(value: Double) {
        timeMsPerPixel = value
        views.forEach { (effect, view) -> provider?.updateViewIfNeeded(view, effect, effect, value) }
        invalidate()
    }

    fun setMoveEffectsOverLimitsIsAvailable(available: Boolean) {
        moveOverLimits = available
    }

    fun setSelectAfterDrag(select: Boolean) {
        selectAfterDrag = select
    }

    fun setTimelineCount(count: Int) {
        timelineCount = count
        requestLayout()
    }

    fun setMaxVisibleTimelineCount(count: Int) {
        maxVisibleTimelineCount = count
        requestLayout()
    }

    fun setSelectedEffect(effect: TimedEffect?) {
        selected = effect
        invalidate()
    }

    /** The add-audio button is one of the effects: its view is redrawn at the new position. */
    fun invalidateAddAudioButton(position: Int) = invalidate()

    fun setEffectsInfo(list: List<TimedEffect>) {
        val provider = provider
        effects = list
        val old = views.toMap()
        views.clear()
        removeAllViews()
        if (provider == null) return
        list.forEach { effect ->
            val previous = old.entries.firstOrNull { it.key.uuid == effect.uuid }
            val view = previous?.value?.also { provider.updateViewIfNeeded(it, effect, previous.key, timeMsPerPixel) }
                ?: provider.provideView(context, effect, timeMsPerPixel)
            views[effect] = view
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, effectHeight))
        }
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        views.forEach { (effect, view) ->
            val width = (effect.effectDurationMs * timeMsPerPixel).roundToInt().coerceAtLeast(1)
            // A point on the timeline (the add-audio button at the video's end) takes its own width.
            val widthSpec = if (effect.effectDurationMs == 0L) MeasureSpec.UNSPECIFIED else MeasureSpec.EXACTLY
            view.measure(MeasureSpec.makeMeasureSpec(width, widthSpec), MeasureSpec.makeMeasureSpec(effectHeight, MeasureSpec.EXACTLY))
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        views.forEach { (_, view) -> view.layout(0, 0, view.measuredWidth, view.measuredHeight) }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val callback = actionCallback
        val origin = if (callback == null) 0 else callback.getStartPosition() - callback.getCurrentPosition()
        views.forEach { (effect, view) ->
            val startMs = effect.startOnTimelineMs + if (dragging && effect == downEffect) dragOffsetMs else 0L
            view.x = (origin + startMs * timeMsPerPixel).toFloat()
            view.y = (effectPadding + effect.timelineIndex * (effectHeight + effectPadding)).toFloat()
            view.isSelected = effect.uuid == selected?.uuid
        }
        super.dispatchDraw(canvas)
    }

    private var dragOffsetMs = 0L

    private fun effectAt(x: Float, y: Float): TimedEffect? =
        views.entries.firstOrNull { (_, v) -> x >= v.x && x < v.x + v.width && y >= v.y && y < v.y + v.height }?.key

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragging

    private var inDispatch = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        inDispatch = true
        try {
            return super.dispatchTouchEvent(ev)
        } finally {
            inDispatch = false
        }
    }

    /**
     * The timeline container first asks, with each event in its own coordinates, whether this row
     * keeps the gesture (a drag, which it must not scroll away); the event is handled when it is
     * dispatched here.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (inDispatch) return handleTouch(event)
        return dragging || event.actionMasked == MotionEvent.ACTION_MOVE && downEffect?.let { startsDrag(it, event.x) } == true
    }

    /** A move past the threshold drags the selected effect, or any effect when a drag selects it. */
    private fun startsDrag(effect: TimedEffect, x: Float) =
        (effect.uuid == selected?.uuid || selectAfterDrag) && abs(x - downX) > MOVE_THRESHOLD

    private fun handleTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downEffect = effectAt(event.x, event.y)
                dragging = false
                dragOffsetMs = 0L
                // The row keeps the gesture for a tap or drag on an effect, or a tap that clears the selection.
                return downEffect != null || selected != null
            }
            MotionEvent.ACTION_MOVE -> {
                val effect = downEffect ?: return false
                if (!dragging && !startsDrag(effect, event.x)) return false
                if (!dragging) actionCallback?.onDragActionStarted()
                dragging = true
                dragOffsetMs = ((event.x - downX) / timeMsPerPixel).roundToLong()
                if (!moveOverLimits) dragOffsetMs = dragOffsetMs.coerceAtLeast(-effect.startOnTimelineMs)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP -> {
                val effect = downEffect
                downEffect = null
                if (dragging && effect != null) {
                    dragging = false
                    val moved = effect.changeEffectDurationAndPosition(0L, dragOffsetMs)
                    val result = actionCallback?.recalculateEffect(moved) ?: moved
                    actionCallback?.onEffectChanged(result)
                    if (selectAfterDrag) actionCallback?.switchEffectSelection(result)
                    return true
                }
                if (abs(event.x - downX) <= MOVE_THRESHOLD && (effect != null || selected != null)) {
                    actionCallback?.switchEffectSelection(effect?.takeIf { it.uuid != selected?.uuid })
                    return effect != null
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                downEffect = null
            }
        }
        return false
    }

    private companion object {
        const val MOVE_THRESHOLD = 10
    }
}
