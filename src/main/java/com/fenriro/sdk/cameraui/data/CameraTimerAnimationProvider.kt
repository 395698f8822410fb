/*
 * Shows a countdown as a large white centred number falling from the timer's seconds to zero;
 * provideView makes the text view once, and animate drives it with a float animator lasting the
 * entry's delay, reporting frames and lifecycle to any callback set beforehand.
 */
package com.fenriro.sdk.cameraui.data

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.animation.doOnCancel
import com.fenriro.sdk.core.ui.AnimatorCallback

/**
 * The countdown shown before a timed recording or photo: seconds left in a text, run by an animator
 * of the timer's length.
 */
class CameraTimerAnimationProvider(private val context: Context) {

    private var view: TextView? = null
    private var animator: ValueAnimator? = null
    private var callback: AnimatorCallback? = null

    fun provideView(context: Context): View = view ?: TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 64f
        setTextColor(android.graphics.Color.WHITE)
    }.also { view = it }

    fun setCallback(callback: AnimatorCallback?) {
        this.callback = callback
    }

    fun animate(timerEntry: TimerEntry) {
        // Stops a countdown still running, so only one animator writes the text.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(timerEntry.delayMs / 1000f, 0f).apply {
            duration = timerEntry.delayMs
            addUpdateListener {
                // Rounds up: with 3000 ms, 2.4 s left still shows 3, and only the last frame shows
                // 0.
                view?.text = Math.ceil((it.animatedValue as Float).toDouble()).toInt().toString()
                callback?.onAnimationUpdate(it)
            }
            callback?.let { addListener(it) }
            doOnCancel { animator = null }
            start()
        }
    }

    fun pause() {
        animator?.pause()
    }

    fun cancel() {
        animator?.cancel()
    }
}
