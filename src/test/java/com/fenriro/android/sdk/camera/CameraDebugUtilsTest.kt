package com.fenriro.android.sdk.camera

import android.hardware.camera2.CaptureRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraDebugUtilsTest {
  @Test
  fun namesAutoFocusStates() {
    assertEquals("CONTROL_AF_STATE_INACTIVE", CameraDebugUtils.decodeAfState(CaptureRequest.CONTROL_AF_STATE_INACTIVE))
  }
}
