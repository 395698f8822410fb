package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A frame that hands the touches no child took to its motion event listener, so a see-through
 * part of a sheet can pass them on to the screen below.
 */
class CustomFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var motionEventListener: ((MotionEvent) -> Unit)? = null

    fun setMotionEventListener(listener: (MotionEvent) -> Unit) {
        motionEventListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = motionEventListener ?: return super.onTouchEvent(event)
        listener(event)
        return true
    }
}
