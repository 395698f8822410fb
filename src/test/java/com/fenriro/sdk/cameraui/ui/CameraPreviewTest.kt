/*
 * Checks how the camera follows permissions and the host's lifecycle. Without the camera
 * permission, the camera stays closed until the test grants what the host last asked for and
 * delivers the result by hand. Pausing the host mid-recording must close the camera and still
 * leave the running clip in the session.
 */
package com.fenriro.sdk.cameraui.ui

import android.Manifest
import android.content.pm.PackageManager
import com.fenriro.android.sdk.camera.CameraSdkManagerProvider
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C1: the camera opens once its permission is granted; a pause keeps the running recording and closes the camera. */
@RunWith(RobolectricTestRunner::class)
class CameraPreviewTest {
  /**
   * A getter, so the provider is looked up in Koin again on each use.
   */
  private val camera get() = GlobalContext.get().get<CameraSdkManagerProvider>().provide()

  @Test
  fun opensAfterThePermissionIsGranted() {
    val screen = CameraScreen(grantCamera = false)
    assertFalse(camera.isCameraOpened)
    val request = shadowOf(screen.host).lastRequestedPermission
    assertTrue(Manifest.permission.CAMERA in request.requestedPermissions)
    // The shadow app is granted first so that later permission checks pass; the callback is then
    // invoked directly, as no system dialog runs.
    shadowOf(screen.app).grantPermissions(*request.requestedPermissions)
    screen.host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
      IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    assertTrue(camera.isCameraOpened)
  }

  @Test
  fun pauseStopsTheRecordingBeforeClosing() {
    val screen = CameraScreen()
    screen.tapRecord()
    screen.idle(Duration.ofSeconds(2))
    // There is no second record tap, so the one saved clip shows that the pause itself ended the
    // recording.
    screen.hostController.pause()
    assertFalse(camera.isCameraOpened)
    assertEquals(1, GlobalContext.get().get<CameraSessionHelper>().currentSession.videoRecords.size)
  }
}
