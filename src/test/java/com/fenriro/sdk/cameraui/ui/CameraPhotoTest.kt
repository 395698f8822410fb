/*
 * Selects the second record-mode tab, which is photo mode. A single ACTION_UP on the record button
 * must then produce one PHOTO clip of 3000 ms in the session and a single 3000 ms timeline entry.
 * A PNG must also appear beside the clip's source file.
 */
package com.fenriro.sdk.cameraui.ui

import android.view.MotionEvent
import androidx.core.net.toFile
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import com.fenriro.sdk.core.domain.VideoSourceType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** C3: in photo mode a tap takes a photo, which becomes a clip with its picture beside it. */
@RunWith(RobolectricTestRunner::class)
class CameraPhotoTest {
  @Test
  fun aPhotoBecomesAClip() {
    val screen = CameraScreen()
    screen.overlay.recordModeTabLayout.getTabAt(1)!!.select()
    screen.idle()
    // Only a release is sent; in photo mode the up event alone takes the picture.
    screen.touch(MotionEvent.ACTION_UP)
    screen.idle(Duration.ofSeconds(1))
    val clip = GlobalContext.get().get<CameraSessionHelper>().currentSession.videoRecords.single()
    assertEquals(VideoSourceType.PHOTO, clip.type)
    assertEquals(3000L, clip.durationMs)
    assertEquals(listOf(3000L), screen.overlay.cameraOverlayTimeLineRecorderView.entries)
    // The PNG shares the clip's directory and base name; for example, clip.mp4 expects clip.png.
    assertTrue(java.io.File(clip.sourceUri.toFile().parent, clip.sourceUri.toFile().nameWithoutExtension + ".png").isFile)
  }
}
