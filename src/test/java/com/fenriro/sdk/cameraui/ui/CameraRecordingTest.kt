/*
 * Records clips by taps and checks that the session and the timeline agree. Deleting the last clip
 * with the overlay button and confirming must drop it from both and delete its file. A second test
 * sends the RecordingVideo state twice and expects only one clip. The session getter reads the
 * current session from Koin on each use.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.DialogInterface
import android.app.AlertDialog
import androidx.core.net.toFile
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** C2: clips recorded by taps go to the session and the timeline; the last one can be deleted. */
@RunWith(RobolectricTestRunner::class)
class CameraRecordingTest {
  private val session get() = GlobalContext.get().get<CameraSessionHelper>().currentSession

  @Test
  fun recordsClipsAndDeletesTheLast() {
    val screen = CameraScreen()
    screen.recordClip(Duration.ofSeconds(3))
    screen.recordClip(Duration.ofSeconds(2))
    val durations = session.videoRecords.map { it.durationMs }
    // The session check uses whole seconds, since tap timing lengthens each clip slightly.
    assertEquals(listOf(3L, 2L), durations.map { it / 1000 })
    // The timeline must hold exactly the same millisecond durations as the session.
    assertEquals(durations, screen.overlay.cameraOverlayTimeLineRecorderView.entries)
    // The file is captured before deletion so its removal can be checked afterwards.
    val last = session.videoRecords.last().sourceUri.toFile()

    screen.tap(screen.overlay.cameraOverlayDeleteLastBtn)
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    screen.idle()
    // take(1) keeps the first, 3-second clip.
    assertEquals(durations.take(1), session.videoRecords.map { it.durationMs })
    assertEquals(durations.take(1), screen.overlay.cameraOverlayTimeLineRecorderView.entries)
    assertFalse(last.exists())
  }

  @Test
  fun aResentRecordingStateRecordsOnce() {
    val screen = CameraScreen()
    val viewModel = screen.viewModel
    viewModel.handleState(CameraViewState.RecordingVideo())
    screen.idle(Duration.ofSeconds(1))
    // A repeated recording state during a recording must not start a second one.
    viewModel.handleState(CameraViewState.RecordingVideo())
    screen.idle(Duration.ofSeconds(1))
    // The recording is stopped on the view model directly, not by a tap.
    viewModel.stopVideoRecording()
    assertEquals(1, session.videoRecords.size)
  }
}
