package com.fenriro.sdk.cameraui.ui

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainActivity
import com.zalrefen.android.MainApplication
import com.zalrefen.android.react.SdkEditorModule.FenriroSdkReactModule
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import org.robolectric.android.controller.ActivityController
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The camera screen as a user reaches it: the app starts, JS calls FenriroSdk.openVideoEditor,
 * and the SDK's host activity that it starts shows the camera. Taps go to the overlay's views.
 */
class CameraScreen(grantCamera: Boolean = true) {
  val app = RuntimeEnvironment.getApplication() as MainApplication
  val js: JsSide
  val hostController: ActivityController<VideoCreationActivity>
  val host: VideoCreationActivity
  val editorCall: List<Any?>

  init {
    if (grantCamera) shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    Robolectric.buildActivity(MainActivity::class.java).setup()
    js = JsSide(app)
    editorCall = js.promised { (js.modules.getValue("FenriroSdk") as FenriroSdkReactModule).openVideoEditor(it) }
    val intent = shadowOf(app).nextStartedActivity
    hostController = Robolectric.buildActivity(VideoCreationActivity::class.java, intent).setup()
    host = hostController.get()
    idle(Duration.ofSeconds(1))
  }

  val fragment: CameraFragment
    get() = host.supportFragmentManager.findFragmentByTag(CameraFragment.TAG) as CameraFragment

  /** The camera's view model, which the fragment shares with its host. */
  val viewModel: CameraViewModel
    get() = ViewModelProvider(host)[CameraViewModel::class.java]

  val overlay get() = fragment.binding.cameraOverlayView.cameraOverlayBinding

  val recordButton: View
    get() = overlay.cameraOverlayRecordButtonContainer.getChildAt(0)

  /** Lets [time] pass on the main thread (at least the half second between two accepted taps). */
  fun idle(time: Duration = Duration.ofMillis(600)) = shadowOf(Looper.getMainLooper()).idleFor(time)

  fun touch(action: Int) {
    val now = SystemClock.uptimeMillis()
    recordButton.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0f, 0f, 0))
  }

  /** A tap on the record button: down, then up within the tap time. */
  fun tapRecord() {
    touch(MotionEvent.ACTION_DOWN)
    idle(Duration.ofMillis(100))
    touch(MotionEvent.ACTION_UP)
  }

  /** Records a clip by two taps [length] apart. */
  fun recordClip(length: Duration) {
    tapRecord()
    idle(length)
    tapRecord()
    idle()
  }

  fun tap(view: View) {
    view.performClick()
    idle()
  }
}
