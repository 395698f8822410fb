/*
 * Pushes a new list of timed effects into both the effect editor board and the timeline, then has
 * the view model refresh sound effects once both views hold the list.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding
import com.fenriro.sdk.veui.domain.effects.TimedEffect

internal class EffectListBinder(
    private val binding: FragmentVideoEditingBinding,
    private val fragment: VideoEditingFragment,
    private val model: VideoEditingViewModel
) : (List<TimedEffect>) -> Unit {

    override fun invoke(list: List<TimedEffect>) {
        binding.timelineEffectEditorBoardView.setEffects(
            fragment.videoEditingViewModel.getObjectEffectsFromTimeEffectsList(list)
        )
        // Re-applies the current player position, or 0 when none has been published yet, so the
        // board reflects the playhead after its effects are replaced.
        binding.timelineEffectEditorBoardView.setPosition(
            model.playerPositionData.value ?: 0L
        )

        binding.editorTimelineView.apply {
            setTimelineCount(model.timelineCount)
            submitEffectList(list)
        }

        fragment.videoEditingViewModel.updateSoundEffects()
    }
}
