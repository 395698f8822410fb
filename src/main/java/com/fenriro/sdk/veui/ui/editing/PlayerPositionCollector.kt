/*
 * Reacts to each player position emission by checking the selected range against that position,
 * then loading timeline thumbnails for the current ranges.
 */
package com.fenriro.sdk.veui.ui.editing

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerPositionCollector(
    private val viewModel: VideoEditingViewModel) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // The range check runs before the thumbnail load on every emission.
        viewModel.checkSelectedRangeRelativePosition(value)
        viewModel.thumbsHelper.loadTimelineThumbnails(viewModel.currentVideoRecordRanges, value)
    }
}
