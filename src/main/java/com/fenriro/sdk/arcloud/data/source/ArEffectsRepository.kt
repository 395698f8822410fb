package com.fenriro.sdk.arcloud.data.source

import androidx.lifecycle.LiveData
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult

/**
 * The AR effects that the AR cloud offers, and their download.
 */
interface ArEffectsRepository {

    fun observeEffects(): LiveData<EffectsLoadingResult<List<ArEffect>>>

    suspend fun getEffects()

    suspend fun getEffectData(effect: ArEffect): EffectsLoadingResult<ArEffect>
}
