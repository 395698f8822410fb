/*
 * Tracks a music effect's volume while the user edits it. Starting an edit remembers the effect's
 * volume and publishes it as a display value. Each slider change publishes the new value and
 * pushes a copy of the effect with that volume to the player helper. Restoring pushes the
 * remembered volume back. All three calls ignore null and any effect that is not an
 * EditorMusicEffect.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fenriro.sdk.core.media.asSystemAudioVolume
import com.fenriro.sdk.core.media.asUserAudioVolume
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect

internal class AudioVolumeEditorHelper(private val videoPlayerHelper: VideoPlayerHelper) {

    /**
     * Holds 1F until an edit starts, so a restore before any start applies this default.
     */
    private var volumeBeforeEdit = 1F

    private val _audioVolume: MutableLiveData<VideoVolumeEditorHelper.VolumeValue> = MutableLiveData(
        convertToVolumeValue(volumeBeforeEdit)
    )
    val audioVolume: LiveData<VideoVolumeEditorHelper.VolumeValue> = _audioVolume

    fun onStartEditingAudioTrackVolume(effect: TimedEffect?) {
        when (effect) {
            is EditorMusicEffect -> {
                volumeBeforeEdit = effect.volume
                _audioVolume.value = convertToVolumeValue(effect.volume)
            }
            else -> return
        }
    }

    fun updateSoundEffectVolume(effect: TimedEffect?, volumeValue: Int) {
        when (effect) {
            is EditorMusicEffect -> {
                // The user-unit slider value is converted to system units and back for display, so
                // the shown value is the converted one, not the raw input.
                _audioVolume.value = convertToVolumeValue(asSystemAudioVolume(volumeValue))
                videoPlayerHelper.updateMusicEffect(
                    effect.copy(
                        volume = asSystemAudioVolume(volumeValue)
                    )
                )
            }
            else -> return
        }
    }

    fun restoreSoundEffectVolume(effect: TimedEffect?) {
        when (effect) {
            is EditorMusicEffect -> {
                videoPlayerHelper.updateMusicEffect(effect.copy(volume = volumeBeforeEdit))
            }
            else -> return
        }
    }

    private fun convertToVolumeValue(volumeValue: Float): VideoVolumeEditorHelper.VolumeValue {
        val userVolume = asUserAudioVolume(volumeValue)
        return VideoVolumeEditorHelper.VolumeValue(
            userVolume, userVolume.toString()
        )
    }
}
