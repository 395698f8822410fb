package com.fenriro.sdk.cameraui.ext

import android.view.View

/** Enables the view, or disables and dims it. */
fun View.setEnabledAlfa(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}
