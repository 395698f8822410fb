package com.fenriro.sdk.cameraui.data

/** Counts the countdown's ticks, for what shows the time left. */
class CameraTimerUpdateProvider {

    var ticks = 0
        private set

    fun start() {
        ticks = 0
    }

    fun update() {
        ticks++
    }

    fun finish() = Unit
}
