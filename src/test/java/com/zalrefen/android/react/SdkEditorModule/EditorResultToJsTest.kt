package com.zalrefen.android.react.SdkEditorModule

import android.net.Uri
import android.util.Size
import com.facebook.react.bridge.ReadableMap
import com.fenriro.sdk.cameraui.ui.CameraScreen
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.export.data.ExportTaskParams
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.veui.data.ExportParamsHolder
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** End of A6: the JS call that opened the editor gets the exported video, or a rejection on back. */
@RunWith(RobolectricTestRunner::class)
class EditorResultToJsTest {

  @Test
  fun theExportedVideoResolvesTheJsCall() {
    val screen = CameraScreen()
    val clip = File(screen.app.filesDir, "clip.mp4").apply { writeText("clip") }
    GlobalContext.get().get<ExportParamsHolder>().exportTaskParams = ExportTaskParams(
      VideoRangeList(listOf(VideoRecordRange(Uri.fromFile(clip), 2000))), Effects(), emptyList(), 1f,
      Size(720, 1280), AspectRatio(9.0 / 16), Size(720, 1280), true
    )
    screen.host.onPreviewNext()
    Thread.sleep(200)
    screen.idle()
    val video = (screen.editorCall.single() as ReadableMap).getString("exportedVideo")
    assertEquals("clip", File(Uri.parse(video).path!!).readText())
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
