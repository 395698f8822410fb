package com.fenriro.sdk.cameraui.data

import androidx.fragment.app.Fragment

/** A countdown before recording or taking a photo; 0 ms is none. */
data class TimerEntry(val delayMs: Long)

/** The screen that the timer button's choices go to. */
interface OnTimerButtonActionHandler {
    fun handleNewState(state: TimerEntry)
    fun handleOpenTimerEditor(fragment: Fragment, tag: String)
    fun resetState()
}
