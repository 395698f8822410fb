/*
 * Pushes the total duration in milliseconds and its validity flag from a duration status to the
 * timeline view.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

internal class TotalDurationBinder(
    private val binding: FragmentVideoEditingBinding
) : (DurationStatus) -> Unit {

    override fun invoke(result: DurationStatus) {
        binding.editorTimelineView.updateTotalDuration(result.totalDurationMs, result.isValid)
    }
}
