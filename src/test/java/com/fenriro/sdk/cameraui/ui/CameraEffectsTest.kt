package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.core.license.FenriroLicenseManager
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.fenriro.sdk.audiobrowser.MusicCatalogue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * C5: the AR cloud's masks are offered and one applies; background replacement stays behind
 * the licence, which the licence server refuses.
 */
@RunWith(RobolectricTestRunner::class)
class CameraEffectsTest {
  @Test
  fun masksApplyAndTheBackgroundMaskNeedsTheLicence() {
    MusicCatalogue.startSdk()
    val screen = CameraScreen()
    screen.tap(screen.overlay.cameraOverlayMasksBtn)
    // The masks come from the AR cloud on an IO thread.
    repeat(100) { if ((screen.viewModel.checkableMasksData.value?.size ?: 0) < 3) { Thread.sleep(100); screen.idle(Duration.ofMillis(100)) } }
    assertFalse(FenriroLicenseManager.license.supportsBgSeparation)
    val rv = screen.overlay.cameraEffectsRv
    rv.measure(0, 0)
    rv.layout(0, 0, 1000, 200)
    val names = screen.viewModel.checkableMasksData.value!!.map { it.arEffect.name }
    assertEquals(listOf("", "Glasses", "Rabbit"), names)
    screen.tap(rv.findViewHolderForAdapterPosition(1)!!.itemView)
    // The effect is downloaded from the AR cloud on an IO thread first.
    repeat(50) { if (screen.viewModel.maskEffectAppliedData.value != true) { Thread.sleep(100); screen.idle() } }
    assertTrue(screen.viewModel.maskEffectAppliedData.value!!)
    assertTrue(screen.viewModel.checkableMasksData.value!![1].checked)
  }
}
