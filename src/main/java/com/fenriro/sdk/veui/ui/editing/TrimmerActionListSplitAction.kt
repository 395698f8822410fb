/*
 * Rebuilds the trimmer action list after a split check: Split takes the passed result, while
 * Delete is enabled only if the view model currently holds a selected timeline range.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.lifecycle.MediatorLiveData

internal class TrimmerActionListSplitAction(
    private val liveData: MediatorLiveData<List<TrimmerAction>>,
    private val viewModel: VideoEditingViewModel,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        liveData.value = listOf(
            TrimmerAction.Split(result),
            TrimmerAction.EditVolume(),
            TrimmerAction.Delete(viewModel._timelineSelectedRangeData.value != null),
        )
    }
}
