/*
 * Keeps a single yellow-outlined square view, built lazily and measured in advance. Starting
 * exposure shows the square at full opacity and fades it out 700 ms later over 300 ms; cancelling
 * stops the fade and hides the square at once.
 */
package com.fenriro.sdk.cameraui.data

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup

/** The square shown where the user taps to set the exposure; it fades after a moment. */
class CameraExposureAnimationProvider(private val context: Context) {

    private val view: View by lazy {
        View(context).apply {
            layoutParams = ViewGroup.LayoutParams(SIZE, SIZE)
            background = GradientDrawable().apply { setStroke(3, android.graphics.Color.YELLOW) }
            alpha = 0f
            // Measured at exactly 120 px so that its size is known before any layout pass.
            measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY))
        }
    }

    /**
     * The argument is ignored, and the same view is always returned. That view can have only one
     * parent at a time.
     */
    fun provideView(context: Context): View = view

    fun animateCancelExposure() {
        // Cancelling first keeps a running fade from overwriting the reset alpha.
        view.animate().cancel()
        view.alpha = 0f
    }

    fun animateStartExposure() {
        view.alpha = 1f
        view.animate().alpha(0f).setStartDelay(DELAY_MS).setDuration(DURATION_MS).start()
    }

    private companion object {
        const val SIZE = 120
        const val DELAY_MS = 700L
        const val DURATION_MS = 300L
    }
}
