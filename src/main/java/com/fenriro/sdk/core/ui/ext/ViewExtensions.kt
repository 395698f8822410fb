package com.fenriro.sdk.core.ui.ext

import android.content.Context
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** A click listener that ignores clicks closer than [intervalMs] to the last one. */
fun View.setOneFirePerIntervalClickListener(intervalMs: Long = 500L, action: (View) -> Unit) {
    var lastClickMs = -intervalMs
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickMs >= intervalMs) {
            lastClickMs = now
            action(view)
        }
    }
}

/** Adds [fragment] into [containerId], on the back stack under [name] when [addToBackStack]. */
fun FragmentManager.addFragment(fragment: Fragment, name: String, @IdRes containerId: Int, addToBackStack: Boolean) {
    beginTransaction().add(containerId, fragment).apply { if (addToBackStack) addToBackStack(name) }.commit()
}

/** Replaces what [containerId] shows with [fragment], on the back stack under [name] when [addToBackStack]. */
fun FragmentManager.replaceFragment(fragment: Fragment, name: String, @IdRes containerId: Int, addToBackStack: Boolean) {
    beginTransaction().replace(containerId, fragment).apply { if (addToBackStack) addToBackStack(name) }.commit()
}

/** A short message at the top of the screen. */
fun Context.showTopToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { setGravity(Gravity.TOP, 0, 0) }.show()
}

fun View.updateMargin(left: Int, top: Int, right: Int, bottom: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}
