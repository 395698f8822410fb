/*
 * Forwards the selected timed effect to the timeline view; a null value is passed through
 * unchanged, because the setter accepts it.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding
import com.fenriro.sdk.veui.domain.effects.TimedEffect

internal class SelectedEffectBinder(
    private val binding: FragmentVideoEditingBinding
) : (TimedEffect?) -> Unit {

    override fun invoke(data: TimedEffect?) {
        binding.editorTimelineView.setSelectedEffect(data)
    }
}
