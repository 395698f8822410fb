package com.fenriro.sdk.cameraui.data

import android.view.View

/** The timer a new camera screen starts with: none. */
class CameraTimerStateProvider {
    fun getInitialState(view: View): TimerEntry? = TimerEntry(0L).also { view.isActivated = false }
}
