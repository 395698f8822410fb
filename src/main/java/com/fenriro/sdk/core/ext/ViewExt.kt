/*
 * Small standalone helpers for views and their host: screen bounds, lifecycle-gated actions, tab
 * and keyboard callbacks, status bar height and rounded text backgrounds. A few checks on URIs and
 * exceptions sit alongside them. No function keeps state or depends on another being called first.
 */
package com.fenriro.sdk.core.ext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException
import com.google.android.material.tabs.TabLayout
import java.net.UnknownHostException

fun Boolean.intValue(): Int = if (this) 1 else 0

/**
 * Bounds in screen coordinates: a view at (40, 100) sized 200x50 gives Rect(40, 100, 240, 150).
 */
fun View.getLocationRect(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

fun isFileUrl(uri: Uri): Boolean = uri.scheme == "file"

/**
 * True for the SDK's no-network exception and for a host name that could not be resolved.
 */
val Exception.isNetworkUnavailableError: Boolean
    get() = this is VideoEditorNetworkUnavailableException || this is UnknownHostException

/** Runs [block] at once when the view's lifecycle is at least [state]. */
fun View.whenStateAtLeast(state: Lifecycle.State, block: () -> Unit) {
    val lifecycle = findViewTreeLifecycleOwner()?.lifecycle
    // With no lifecycle owner in the view tree the block runs anyway; below [state] it is dropped,
    // not deferred.
    if (lifecycle == null || lifecycle.currentState.isAtLeast(state)) block()
}

fun TabLayout.doOnTabSelected(block: (Int) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        // Only a selection reaches block, with the tab's index; unselect and reselect do nothing.
        override fun onTabSelected(tab: TabLayout.Tab) = block(tab.position)
        override fun onTabUnselected(tab: TabLayout.Tab) = Unit
        override fun onTabReselected(tab: TabLayout.Tab) = Unit
    })
}

fun Context.getInputMethodManager(): InputMethodManager =
    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/** Focuses the field and opens the keyboard once the window has settled. */
fun EditText.forceOpenKeyboardWithDelay(inputMethodManager: InputMethodManager, delayMs: Long = 100L) {
    requestFocus()
    postDelayed({ inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT) }, delayMs)
}

@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun Fragment.getSystemStatusBarHeight(): Int {
    // Looks up the platform's status bar dimension by name; a missing id gives 0.
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

/** A rounded background of the colour [colorRes] behind the text, [padding] around it; none for 0. */
fun TextView.setTextBackgroundColor(colorRes: Int, padding: Float, radius: Float) {
    // Padding is truncated to whole pixels, so 8.7f becomes 8, and it is applied on every side
    // even when the background is removed.
    val pad = padding.toInt()
    setPadding(pad, pad, pad, pad)
    background = if (colorRes == 0) null else GradientDrawable().apply {
        setColor(ContextCompat.getColor(context, colorRes))
        cornerRadius = radius
    }
}
