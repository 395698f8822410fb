/*
 * Holds the music effect being adjusted and turns its wave data into blocksNumber amplitude values
 * posted to waveBlocks. setAdjustableEffect must come first, or getAdjustSoundWave returns without
 * posting anything.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

class AdjustTrackHelper {
    private var adjustableMusicEffect: EditorMusicEffect? = null

    private val _waveBlocks = MutableLiveData<List<Float>>(listOf())
    val waveBlocks: LiveData<List<Float>> = _waveBlocks

    suspend fun getAdjustSoundWave(blocksNumber: Int) {
        val effect = adjustableMusicEffect ?: return
        // The whole source is resampled, with its duration passed twice and a zero offset. When
        // wave data is missing, an empty list is posted.
        val blocks = effect.waveData?.getResampleData(
            blocksNumber.toFloat(),
            effect.sourceDurationMs,
            effect.sourceDurationMs,
            0L
        )
            ?.subList(0, blocksNumber)
            ?: emptyList()
        _waveBlocks.postValue(blocks)
    }

    fun setAdjustableEffect(effect: EditorMusicEffect) {
        adjustableMusicEffect = effect
    }

    fun getAdjustableMusicEffect(): EditorMusicEffect? = adjustableMusicEffect
}
