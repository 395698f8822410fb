package com.fenriro.sdk.arcloud

import android.os.Looper
import com.fenriro.sdk.arcloud.data.source.ArEffectsRepository
import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult
import com.fenriro.sdk.audiobrowser.MusicCatalogue
import com.fenriro.sdk.cameraui.data.CameraAREffectHandler
import com.fenriro.sdk.core.EffectConfigParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The AR cloud's effects for the camera: listed, then downloaded and unpacked when asked for. */
@RunWith(RobolectricTestRunner::class)
class ArEffectsRepositoryTest {

    @Test
    fun effectsAreListedAndDownloadedForTheCamerasHandler() = runBlocking {
        val koin = MusicCatalogue.startSdk()
        koin.get<CameraAREffectHandler>()
        val repository = koin.get<ArEffectsRepository>()
        repository.getEffects()
        shadowOf(Looper.getMainLooper()).idle()
        val effects = (repository.observeEffects().value as EffectsLoadingResult.Success).data
        assertEquals(listOf("Beauty", "Background", "Glasses", "Rabbit", "Sepia", "Noir"), effects.map { it.name })

        val beauty = (repository.getEffectData(effects.first()) as EffectsLoadingResult.Success).data
        assertTrue(EffectConfigParser().isEffectSupportsIntensity(beauty.uri))
    }
}
