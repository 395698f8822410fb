/*
 * Adapts the view model's deleteVideo into an (Int) -> Unit callback that takes a range index.
 */
package com.fenriro.sdk.veui.ui.editing

internal class DeleteCurrentVideoRange(
    private val viewModel: VideoEditingViewModel
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        viewModel.deleteVideo(index)
    }
}
