/*
 * Covers the camera's next and back buttons. Next with only a 1-second clip leaves the host's
 * cameraResult null. After a further 3-second clip, next delivers both clips in recording order.
 * Back with a recorded clip raises a question whose positive button empties the session and
 * finishes the host. That question must not reappear after the host is recreated. backWithAClip is
 * the shared setup: it records 2 s and presses back.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** C7: next hands long-enough clips to the host; back with clips asks, and discard clears the session and leaves. */
@RunWith(RobolectricTestRunner::class)
class CameraNextBackTest {
  @Test
  fun nextHandsTheClipsOnOnlyWhenLongEnough() {
    val screen = CameraScreen()
    screen.recordClip(Duration.ofSeconds(1))
    screen.tap(screen.overlay.cameraOverlayNextBtn)
    // A single 1-second clip is too short, so nothing is handed on.
    assertNull(screen.host.videoCreationViewModel.cameraResult.value)
    screen.recordClip(Duration.ofSeconds(3))
    screen.tap(screen.overlay.cameraOverlayNextBtn)
    // The lengths are cut to whole seconds because tap timing adds a little to each clip; 1.1 s
    // becomes 1, for example.
    assertEquals(listOf(1L, 3L), screen.host.videoCreationViewModel.cameraResult.value!!.videos.map { it.durationMs / 1000 })
  }

  /** The camera screen with a recorded clip, after back has asked whether to discard it. */
  private fun backWithAClip() = CameraScreen().apply {
    recordClip(Duration.ofSeconds(2))
    // Going through the dispatcher lets whichever back callback the fragment registered handle it.
    host.onBackPressedDispatcher.onBackPressed()
    idle()
  }

  @Test
  fun backAsksThenDiscardClosesTheScreen() {
    val screen = backWithAClip()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    screen.idle()
    // Discard must empty the Koin-held session, not only the timeline view.
    assertTrue(GlobalContext.get().get<CameraSessionHelper>().currentSession.videoRecords.isEmpty())
    assertTrue(screen.host.isFinishing)
  }

  @Test
  fun theBackQuestionClosesWhenTheScreenIsRecreated() {
    val screen = backWithAClip()
    // recreate destroys and rebuilds the activity, restoring its fragments from saved state.
    screen.hostController.recreate()
    screen.idle()
    val camera = screen.hostController.get().supportFragmentManager.findFragmentByTag(CameraFragment.TAG)!!
    // A restored ResetDialog would sit in the camera fragment's child manager.
    assertNull(camera.childFragmentManager.findFragmentByTag("ResetDialog"))
  }
}
