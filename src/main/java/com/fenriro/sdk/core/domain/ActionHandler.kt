package com.fenriro.sdk.core.domain

import android.os.SystemClock
import android.view.View

/**
 * Lets one action through per [intervalMs]: taps that follow the last accepted one sooner are
 * dropped.
 */
class ActionHandler(private val intervalMs: Long = 500L) {

    var lastTimeClicked: Long = 0L

    val isLastTimeClickGreaterInterval: Boolean
        get() = SystemClock.elapsedRealtime() - lastTimeClicked > intervalMs
}

fun View.handleOneActionPerInterval(handler: ActionHandler, action: () -> Unit) {
    setOnClickListener {
        if (handler.isLastTimeClickGreaterInterval) {
            handler.lastTimeClicked = SystemClock.elapsedRealtime()
            action()
        }
    }
}
