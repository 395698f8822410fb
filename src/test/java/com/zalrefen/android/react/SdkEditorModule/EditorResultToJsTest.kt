package com.zalrefen.android.react.SdkEditorModule

import android.net.Uri
import com.facebook.react.bridge.ReadableMap
import com.fenriro.sdk.cameraui.ui.CameraScreen
import com.fenriro.sdk.veui.ui.preview.PreviewScreen
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** End of A6: the JS call that opened the editor gets the exported video, or a rejection on back. */
@RunWith(RobolectricTestRunner::class)
class EditorResultToJsTest {

  @Test
  fun thePreviewsNextResolvesTheJsCallWithTheVideo() {
    val screen = PreviewScreen()
    screen.tapAndWait(screen.views.nextButton)
    val result = screen.camera.editorCall.single() as ReadableMap
    assertTrue(File(Uri.parse(result.getString("exportedVideo")).path!!).length() > 0)
    assertTrue(screen.camera.host.isFinishing)
  }

  @Test
  fun backingOutRejectsIt() {
    val screen = CameraScreen()
    screen.host.onBackPressedDispatcher.onBackPressed()
    screen.idle()
    screen.hostController.pause().stop().destroy()
    assertEquals("rejected", screen.editorCall.first())
  }
}
