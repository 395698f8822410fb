package com.fenriro.sdk.core

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Its native library can't be had here: instrumenting the package lets Robolectric skip
// System.loadLibrary (as it does for Android's own), and the native getAbi() then returns null.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.fenriro.sdk.core"])
class HardwareCapabilitiesDetectorTest {
  @Test
  fun classFromRenderer() {
    assertEquals(HardwareClass.PERF_C5_HIGHEST, HardwareCapabilitiesDetector.getHardwareClass("Adreno (TM) 640"))
    assertEquals(HardwareClass.PERF_C4_HIGH, HardwareCapabilitiesDetector.getHardwareClass("Adreno (TM) 512"))
  }
}
