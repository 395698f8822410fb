/*
 * Keeps the timeline and the effect editor board in step by sending each new player position to
 * both.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

internal class PlayerPositionBinder(
    private val binding: FragmentVideoEditingBinding
) : (Long) -> Unit {

    override fun invoke(position: Long) {
        binding.editorTimelineView.setPlayerPosition(position)
        binding.timelineEffectEditorBoardView.setPosition(position)
    }
}
