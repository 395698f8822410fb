/*
 * Turns raw touches on the camera preview into zoom, tap and double-tap callbacks. Every event
 * goes to a scale detector and a gesture detector. Pinching multiplies a zoom factor kept within 1
 * to 8 and reports it as a 0 to 100 value. A confirmed single tap is passed on only while the
 * exposure gesture is enabled, and a double tap asks to switch the camera.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/**
 * The camera preview's gestures: pinch zooms, a tap sets the exposure (or goes to the effect), a
 * double tap switches the camera.
 */
class CameraGesturesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface CameraGestureCallback {
        fun onZoomChangedCallback(zoom: Int)
        fun onSingleTapConfirmed(event: MotionEvent, xPosition: Float, yPosition: Float)
        fun onSwitchFacing()
    }

    private var callback: CameraGestureCallback? = null
    private var exposureGestureEnabled = true
    /**
     * 0 means no touch yet; onTouchEvent raises it to 1 so the first pinch step counts, where a
     * scale of 1.5 would otherwise give 0 × 1.5 = 0, coerced back to 1.
     */
    private var zoom = 0f

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event makes the view return true for it, so the rest of the gesture
        // reaches the detectors.
        override fun onDown(e: MotionEvent) = true

        // This fires only once no second tap follows, so a double tap never also sets exposure.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (exposureGestureEnabled) callback?.onSingleTapConfirmed(e, e.x, e.y)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            callback?.onSwitchFacing()
            return true
        }
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoom = (zoom * detector.scaleFactor).coerceIn(1f, MAX_ZOOM)
            // Maps zoom 1..8 to 0..100, so zoom 4.5 gives (3.5 / 7) × 100 = 50.
            callback?.onZoomChangedCallback(((zoom - 1f) / (MAX_ZOOM - 1f) * 100).toInt())
            return true
        }
    })

    fun setCameraGestureCallback(callback: CameraGestureCallback) {
        this.callback = callback
    }

    fun setExposureGestureEnabled(enabled: Boolean) {
        exposureGestureEnabled = enabled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (zoom == 0f) zoom = 1f
        scaleDetector.onTouchEvent(event)
        // Staying true during a pinch keeps the multi-touch events coming even when the gesture
        // detector declines them.
        return gestureDetector.onTouchEvent(event) || scaleDetector.isInProgress
    }

    private companion object {
        const val MAX_ZOOM = 8f
    }
}
