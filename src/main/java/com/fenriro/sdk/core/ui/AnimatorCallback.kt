package com.fenriro.sdk.core.ui

import android.animation.Animator

/** One listener for an animation's events and its updates; each has an empty default. */
interface AnimatorCallback : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    fun onAnimationUpdate(animation: Animator) {}
}
