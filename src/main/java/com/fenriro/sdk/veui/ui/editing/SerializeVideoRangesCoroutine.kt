/*
 * Saves copies of the current video ranges and transitions into the trimmer session.
 */
package com.fenriro.sdk.veui.ui.editing

internal fun VideoEditingViewModel.serializeVideoRangesCoroutine() {
    sessionHelper.saveTrimmerSession(currentVideoRecordRanges.toList(), currentTransitions.toList())
}
