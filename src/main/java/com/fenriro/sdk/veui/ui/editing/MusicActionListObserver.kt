/*
 * Publishes the music action list through the given MediatorLiveData each time the observed effect
 * changes.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.lifecycle.MediatorLiveData
import com.fenriro.sdk.veui.domain.effects.TimedEffect

internal class MusicActionListObserver(
    private val data: MediatorLiveData<List<MusicAction>>
) : (TimedEffect?) -> Unit {
    /**
     * The argument is ignored, so every call publishes the same five actions, with no edit flag as
     * in the caption, sticker and text observers.
     */
    override fun invoke(musicEffect: TimedEffect?) {
        val actions = listOf(
            MusicAction.Add(),
            MusicAction.Adjust(),
            MusicAction.EditVolume(),
            MusicAction.Replace(),
            MusicAction.Delete()
        )

        data.value = actions
    }
}
