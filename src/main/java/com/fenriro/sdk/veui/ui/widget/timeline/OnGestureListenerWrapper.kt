package com.fenriro.sdk.veui.ui.widget.timeline

import android.view.GestureDetector
import android.view.MotionEvent

/** A gesture listener that handles nothing unless a member is overridden. */
abstract class OnGestureListenerWrapper : GestureDetector.OnGestureListener {
    override fun onDown(e: MotionEvent): Boolean = true
    override fun onShowPress(e: MotionEvent) = Unit
    override fun onSingleTapUp(e: MotionEvent): Boolean = false
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = false
    override fun onLongPress(e: MotionEvent) = Unit
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false
}
