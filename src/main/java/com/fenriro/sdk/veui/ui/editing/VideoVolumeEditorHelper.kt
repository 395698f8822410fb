/*
 * Keeps the video's volume in the repository's system scale and shows it to the UI in user scale
 * through LiveData, while sending live edits straight to the player. prepare reads the stored
 * volume as the baseline. setVideoVolume converts each user value, then updates LiveData and the
 * player. saveCurrentVideoVolume writes the LiveData value back to the repository.
 * restoreVideoVolume only puts the player back to the baseline.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fenriro.sdk.core.media.asSystemAudioVolume
import com.fenriro.sdk.core.media.asUserAudioVolume
import com.fenriro.sdk.veui.domain.EffectsRepository

internal class VideoVolumeEditorHelper(
    private val videoPlayerHelper: VideoPlayerHelper,
    private val effectsRepository: EffectsRepository
) {

    private val _videoVolume = MutableLiveData(convertToVideoVolumeValue(effectsRepository.originalVideoVolume))
    /**
     * Baseline for restoreVideoVolume. Only setInitVideoVolumeValue refreshes it; setVideoVolume
     * never does.
     */
    private var initVideoVolume: Float = effectsRepository.originalVideoVolume

    val videoVolume: LiveData<VolumeValue>
        get() = _videoVolume

    fun videoVolumeHasChanges(): Boolean = effectsRepository.videoVolumeHasChanged()

    /**
     * This function saves the original value of effect to the local variables
     */
    fun prepare() {
        effectsRepository.prepare()
        // Runs after the repository's prepare, so the baseline and LiveData read the repository's
        // state from that point.
        setInitVideoVolumeValue()
    }

    fun setInitVideoVolumeValue() {
        initVideoVolume = effectsRepository.originalVideoVolume
        _videoVolume.value = convertToVideoVolumeValue(effectsRepository.originalVideoVolume)
    }

    fun restoreVideoVolume() {
        // Only the player is reset; LiveData and the repository keep the last values set.
        videoPlayerHelper.setVideoVolume(initVideoVolume)
    }

    fun setVideoVolume(userVideoVolumeValue: Int) {
        val systemVolumeValue = userVideoVolumeValue.asSystemAudioVolume()
        _videoVolume.value = convertToVideoVolumeValue(systemVolumeValue)
        videoPlayerHelper.setVideoVolume(systemVolumeValue)
    }

    fun saveCurrentVideoVolume() {
        // Turns the integer progress back to system scale; with no value, user volume 0 is saved.
        effectsRepository.originalVideoVolume = (videoVolume.value?.progressValue?: 0).asSystemAudioVolume()
    }

    fun clear() {
        // Touches neither LiveData nor the baseline.
        effectsRepository.originalVideoVolume = 1f
    }

    private fun convertToVideoVolumeValue(volumeValue: Float): VolumeValue {
        val userVideVolumeValue = volumeValue.asUserAudioVolume()
        // The label is just the integer progress as text.
        return VolumeValue(userVideVolumeValue, userVideVolumeValue.toString())
    }

    data class VolumeValue(val progressValue: Int, val stringValue: String)
}
