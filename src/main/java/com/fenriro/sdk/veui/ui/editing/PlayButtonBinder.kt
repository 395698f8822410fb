/*
 * Swaps the play button's icon to match the playback state.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

internal class PlayButtonBinder(
    private val binding: FragmentVideoEditingBinding
) : (Boolean) -> Unit {

    override fun invoke(isPlaying: Boolean) {
        // While playing, the button shows the pause icon, so a tap pauses; otherwise it shows the
        // play icon.
        val playIconRes = if (isPlaying) {
            R.drawable.ic_video_editor_pause
        } else {
            R.drawable.ic_video_editor_play
        }
        binding.trimPlayButton.setImageResource(playIconRes)
    }
}
