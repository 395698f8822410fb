/*
 * Forwards a Boolean flag to the editor timeline view, telling it whether new sources may be
 * added.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

internal class AvailableSourcesBinder(
    private val binding: FragmentVideoEditingBinding
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        binding.editorTimelineView.availableToAddNewSources(value)
    }
}
