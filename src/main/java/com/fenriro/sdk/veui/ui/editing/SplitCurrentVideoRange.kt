/*
 * Adapts the view model's splitVideo into an (Int) -> Unit callback that takes the current range
 * index.
 */
package com.fenriro.sdk.veui.ui.editing

internal class SplitCurrentVideoRange(
    private val viewModel: VideoEditingViewModel
) : (Int) -> Unit {
    override fun invoke(currentVideoRangeIndex: Int) {
        viewModel.splitVideo(currentVideoRangeIndex)
    }
}
