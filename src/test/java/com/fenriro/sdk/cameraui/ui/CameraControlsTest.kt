/*
 * Sets every camera control through the overlay, then records one clip and checks that the
 * settings shaped it. The controls are switch camera, flashlight, time interval, mute, x2 speed
 * and timer. All of them are set before the first record tap, because they act on the next
 * recording. Each tap clicks a view and then idles the main looper. Results are read from the
 * Koin-held camera provider, the view model and the session helper.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.android.sdk.camera.CameraSdkManagerProvider
import com.fenriro.android.sdk.camera.Facing
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** C4: switch camera and flash, timer, speed, maximum duration and mute act on the next recording. */
@RunWith(RobolectricTestRunner::class)
class CameraControlsTest {
  @Test
  fun controlsShapeTheRecording() {
    val screen = CameraScreen()
    val overlay = screen.overlay
    screen.tap(overlay.cameraOverlaySwitchBtn)
    // One tap on switch must leave the camera facing BACK.
    assertEquals(Facing.BACK, GlobalContext.get().get<CameraSdkManagerProvider>().provide().facing)
    screen.tap(overlay.cameraOverlayFlashlightBtn)
    assertTrue(screen.viewModel.flashlightEnabled.value!!)

    screen.tap(overlay.timeIntervalBtn)
    // One time-interval tap selects the second entry of videoDurations as the maximum total
    // length.
    assertEquals(screen.viewModel.cameraConfig.videoDurations[1], screen.viewModel.maxRecordedTotalVideoDurationsMs)
    screen.tap(overlay.cameraOverlayMuteMicBtn)
    screen.tap(overlay.cameraOverlaySpeedBtn)
    // The x2 item is found by its tag, not by its position in the picker; first throws if no child
    // carries that tag.
    screen.tap((0 until overlay.cameraOverlaySpeedPickerView.childCount).map { overlay.cameraOverlaySpeedPickerView.getChildAt(it) }
      .first { it.tag == CameraSpeed.X2 })
    screen.tap(overlay.cameraOverlayTimerBtn)
    screen.tap(overlay.cameraOverlayCloseView)

    val states = mutableListOf<CameraViewState>()
    // The observer is added before the record tap so that the timer state is captured.
    screen.viewModel.cameraViewState.observeForever { states.add(it) }
    screen.tapRecord()
    assertTrue(states.any { it is CameraViewState.RecordingWithTimerVideo })
    // The four seconds include the timer countdown before recording starts.
    screen.idle(Duration.ofSeconds(4))
    screen.tapRecord()
    screen.idle()
    val clip = GlobalContext.get().get<CameraSessionHelper>().currentSession.videoRecords.single()
    // At x2 the clip plays in half the time it took: at most half of the 4.1 s from the first tap.
    assertTrue(clip.durationMs in 1..2050)
    // The mute tap made earlier must leave the clip without audio.
    assertFalse(clip.containsAudio)
  }
}
