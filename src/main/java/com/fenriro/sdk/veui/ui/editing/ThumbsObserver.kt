/*
 * Collects the view model's thumbnail flow into the timeline, suspending the caller for as long as
 * collection runs.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

internal suspend fun observeThumbs(
    model: VideoEditingViewModel,
    binding: FragmentVideoEditingBinding
) {
    model.timelineThumbBitmapData.collect(ThumbsCollector(binding))
}
