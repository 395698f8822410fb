/*
 * Forwards the selected video record range to the timeline view, including null, which the
 * timeline setter accepts.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

internal class SelectedRangeBinder(
    private val binding: FragmentVideoEditingBinding
) : (VideoRecordRange?) -> Unit {

    override fun invoke(data: VideoRecordRange?) {
        binding.editorTimelineView.setSelectedRange(data)
    }
}
