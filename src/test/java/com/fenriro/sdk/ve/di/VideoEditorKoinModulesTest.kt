/*
 * Starts the SDK as React Native does, through the "FenriroSdk" module's initialize, and checks
 * the app's global Koin. The first test requires a second start to keep the same DraftManager. It
 * also requires the "cacheRegistryInitializer" pair to hold the app instance and
 * HardwareClassProvider to resolve. The second test resolves each dependency the camera screen
 * takes, with parameters where the definition needs them. Koin throws on a missing definition, so
 * resolving alone is the check.
 */
package com.fenriro.sdk.ve.di

import android.os.Bundle
import com.fenriro.sdk.cameraui.data.CameraConfig
import com.fenriro.sdk.cameraui.data.CameraExposureAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraTimerAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraTimerUpdateProvider
import com.fenriro.sdk.cameraui.ui.CameraViewModel
import com.fenriro.sdk.core.HardwareClassProvider
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.ActionHandler
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.MediaNavigationProcessor
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoEditorKoinModulesTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /** Starts the SDK as React Native does when it makes the module. */
    private fun startSdk() = JsSide(app).modules.getValue("FenriroSdk").initialize()

    @Test
    fun sdkModulesLoadIntoTheAppsKoinOnceWithTheirEagerSingletons() {
        startSdk()
        val koin = GlobalContext.get()
        val draftManager = koin.get<DraftManager>()
        // Resolving must not throw; the instance itself is not used.
        koin.get<HardwareClassProvider>()
        // The first element of the named pair must be the very application instance.
        assertSame(app, koin.get<Pair<*, *>>(named("cacheRegistryInitializer")).first)
        // Starting again must not replace the loaded modules or their singletons.
        startSdk()
        assertSame(draftManager, koin.get<DraftManager>())
    }

    @Test
    fun whatTheCameraScreenTakesResolves() {
        startSdk()
        val koin = GlobalContext.get()
        // The view model takes an empty PiP source and an empty Bundle as parameters.
        koin.get<CameraViewModel> { parametersOf(PictureInPictureSourceParams.EMPTY, Bundle()) }
        koin.get<ImageLoader> { parametersOf(app) }
        // Each named formatter must have its own definition.
        listOf("cameraTimelineDurationFormatter", "galleryDurationFormatter", "videoTimeIntervalFormatter")
            .forEach { koin.get<DurationFormatter>(named(it)) }
        koin.get<MediaNavigationProcessor>()
        koin.get<ActionHandler>()
        koin.get<CameraExposureAnimationProvider>()
        koin.get<CameraRecordingAnimationProvider>()
        koin.get<CameraTimerAnimationProvider>()
        koin.get<CameraTimerUpdateProvider>()
        koin.get<CameraConfig>()
    }
}
