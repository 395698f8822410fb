/*
 * Shared UI helpers: the camera and storage permission sets with a check that all are granted, and
 * a LiveData filter that drops nulls. They also cover snackbars, visibility, translation animators
 * with a runner for them, and an integer read from a style that the theme names. The helpers are
 * independent and keep no state.
 */
package com.fenriro.sdk.core.ui.ext

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.android.material.snackbar.Snackbar

val permissionsForCamera = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

/**
 * JvmName lets Java read this as storagePermissions() instead of the default getter name.
 */
@get:JvmName("storagePermissions")
val permissionsForStorage = getPermissionsForStorage()

fun getPermissionsForStorage(): Array<String> = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

/**
 * True only when every permission is granted; an empty array gives true.
 */
fun Context.permissionsGranted(permissions: Array<String>): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

/** The values of this LiveData without the nulls. */
fun <T> LiveData<T>.nonNull(): LiveData<T> = MediatorLiveData<T>().also { result ->
    result.addSource(this) { value -> if (value != null) result.value = value }
}

fun View.showSnackbar(message: String) = Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()

fun View.showSnackbar(@StringRes message: Int) = showSnackbar(context.getString(message))

fun View.setVisibleOrGoneWithAlpha(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
    // Alpha is set together with visibility, so a view shown again is never left fully
    // transparent.
    alpha = if (visible) 1f else 0f
}

/**
 * Animates from the current offset back to the laid-out position.
 */
fun View.shiftToTopAnimator(): Animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, translationY, 0f)

/**
 * Slides down by the measured height; an unmeasured view has height 0 and does not move.
 */
fun View.shiftToBottomAnimator(): Animator =
    ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, translationY, measuredHeight.toFloat())

fun animate(animator: Animator, duration: Long, onStart: () -> Unit = {}, onEnd: () -> Unit = {}) {
    animator.duration = duration
    // A cancelled animator still gets onAnimationEnd, so onEnd runs after a cancel too.
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) = onStart()
        override fun onAnimationEnd(animation: Animator) = onEnd()
    })
    animator.start()
}

fun Context.getLayoutInflater(): LayoutInflater = LayoutInflater.from(this)

/** The integer [attr] of the style that the theme gives [styleAttr], or [default]. */
fun Context.getIntFromOuterStyle(@AttrRes styleAttr: Int, @AttrRes attr: Int, default: Int): Int {
    val style = getResIdFromAttr(styleAttr)
    if (style == 0) return default
    val array = obtainStyledAttributes(style, intArrayOf(attr))
    // The typed array is recycled after reading; default also covers a style that does not set
    // attr.
    return array.getInt(0, default).also { array.recycle() }
}
