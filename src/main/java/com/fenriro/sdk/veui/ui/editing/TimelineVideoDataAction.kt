/*
 * Applies a new timeline state by first asking the view model to play it with transitions, then
 * publishing the same data to the live data.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.lifecycle.MediatorLiveData
import com.fenriro.sdk.veui.data.VideoData

internal class TimelineVideoDataAction(
    private val liveData: MediatorLiveData<VideoData>,
    private val viewModel: VideoEditingViewModel,
) : (VideoData) -> Unit {
    override fun invoke(data: VideoData) {
        viewModel.playVideoWithTransitions(data)
        liveData.value = data
    }
}
