package com.zalrefen.android.react.SdkEditorModule

import com.fenriro.sdk.cameraui.ui.CameraFragment
import com.fenriro.sdk.cameraui.ui.CameraScreen
import com.fenriro.sdk.core.license.FenriroLicenseManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A6: JS opens the video editor: the SDK's host activity shows the camera, the promise waits. */
@RunWith(RobolectricTestRunner::class)
class OpenVideoEditorTest {
  @Test
  fun jsOpensTheHostAtTheCamera() {
    val screen = CameraScreen()
    assertTrue(screen.host.supportFragmentManager.fragments.single() is CameraFragment)
    assertEquals(emptyList<Any?>(), screen.editorCall)
    assertFalse(FenriroLicenseManager.license.supportsBgSeparation)
  }
}
