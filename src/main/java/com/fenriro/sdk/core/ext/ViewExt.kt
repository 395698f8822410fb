package com.fenriro.sdk.core.ext

import android.graphics.Rect
import android.net.Uri
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException
import com.google.android.material.tabs.TabLayout
import java.net.UnknownHostException

fun Boolean.intValue(): Int = if (this) 1 else 0

fun View.getLocationRect(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

fun isFileUrl(uri: Uri): Boolean = uri.scheme == "file"

val Exception.isNetworkUnavailableError: Boolean
    get() = this is VideoEditorNetworkUnavailableException || this is UnknownHostException

/** Runs [block] at once when the view's lifecycle is at least [state]. */
fun View.whenStateAtLeast(state: Lifecycle.State, block: () -> Unit) {
    val lifecycle = findViewTreeLifecycleOwner()?.lifecycle
    if (lifecycle == null || lifecycle.currentState.isAtLeast(state)) block()
}

fun TabLayout.doOnTabSelected(block: (Int) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = block(tab.position)
        override fun onTabUnselected(tab: TabLayout.Tab) = Unit
        override fun onTabReselected(tab: TabLayout.Tab) = Unit
    })
}
