/*
 * Sends the ranges and the transitions held in the video data to the timeline view together, in a
 * single call.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.veui.data.VideoData
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

internal class VideoRangesBinder(
    private val binding: FragmentVideoEditingBinding
) : (VideoData) -> Unit {

    override fun invoke(value: VideoData) {
        binding.editorTimelineView.setVideoRanges(value.ranges, value.transitions)
    }
}
