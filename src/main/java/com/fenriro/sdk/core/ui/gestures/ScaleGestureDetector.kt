/*
 * Tracks a pinch from raw MotionEvents: the second finger down fixes the starting span, and each
 * move reports the current span divided by it. Any finger lifted or a cancel ends the gesture. The
 * caller feeds every event to onTouchEvent and gets true while a pinch is in progress.
 */
package com.fenriro.sdk.core.ui.gestures

import android.view.MotionEvent
import kotlin.math.hypot

/**
 * Two-finger pinch on one axis of touch events: [ActionCallback.onScale] gets the distance between
 * the fingers relative to the distance when the second finger came down.
 */
class ScaleGestureDetector(private val callback: ActionCallback) {

    interface ActionCallback {
        fun onStart()
        fun onScale(scale: Float)
        fun onEnd()
    }

    var isInProgress = false
        private set

    private var startSpan = 0f

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // A third finger does not reset the span.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                startSpan = span(event)
                // Two fingers on one spot give a span of 0, so no gesture starts.
                if (startSpan > 0f) {
                    isInProgress = true
                    callback.onStart()
                }
            }
            MotionEvent.ACTION_MOVE -> if (isInProgress && event.pointerCount >= 2) {
                // Example: fingers 100 px apart at the start and 150 px now give 1.5.
                callback.onScale(span(event) / startSpan)
            }
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (isInProgress) {
                isInProgress = false
                callback.onEnd()
            }
        }
        return isInProgress
    }

    private fun span(event: MotionEvent): Float =
        hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
}
