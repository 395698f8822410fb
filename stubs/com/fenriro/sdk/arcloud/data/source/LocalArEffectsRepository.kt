// Stand-in: the AR cloud, the server that offers and sends AR effects, can't be had here. The
// effects on offer are those already on the device: each folder under files/ar_effects is one
// (a name starting with "lut" is a colour filter, else a mask).
package com.fenriro.sdk.arcloud.data.source

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult
import java.io.File

class LocalArEffectsRepository(context: Context) : ArEffectsRepository {

    private val folder = File(context.filesDir, "ar_effects")
    private val effects = MutableLiveData<EffectsLoadingResult<List<ArEffect>>>()

    override fun observeEffects(): LiveData<EffectsLoadingResult<List<ArEffect>>> = effects

    override suspend fun getEffects() {
        val found = folder.listFiles().orEmpty().filter { it.isDirectory }.sortedBy { it.name }.map {
            ArEffect(it.name, it.absolutePath, if (it.name.startsWith("lut")) LUT_TYPE else MASK_TYPE)
        }
        effects.postValue(EffectsLoadingResult.Success(found))
    }

    override suspend fun getEffectData(effect: ArEffect): EffectsLoadingResult<ArEffect> =
        if (File(effect.uri).isDirectory) EffectsLoadingResult.Success(effect)
        else EffectsLoadingResult.Error(EffectNotFoundException())

    private companion object {
        const val LUT_TYPE = 1000
        const val MASK_TYPE = 1001
    }
}
