package com.fenriro.sdk.cameraui.data

import android.view.View

/**
 * The timer button steps through [entries]: each tap hands the next one to the screen.
 */
class CameraTimerActionProvider(
    private val entries: List<TimerEntry> = listOf(TimerEntry(0L), TimerEntry(3_000L), TimerEntry(10_000L))
) {
    fun handleAction(handler: OnTimerButtonActionHandler, current: TimerEntry?, view: View) {
        val next = entries[(entries.indexOf(current) + 1) % entries.size]
        view.isActivated = next.delayMs > 0
        handler.handleNewState(next)
    }
}
