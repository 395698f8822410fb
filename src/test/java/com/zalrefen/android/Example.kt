package com.zalrefen.android

import android.content.DialogInterface
import android.os.Looper
import android.view.MotionEvent
import com.fenriro.sdk.cameraui.ui.CameraScreen
import com.fenriro.sdk.cameraui.ui.CameraSpeed
import java.time.Duration
import androidx.appcompat.app.AlertDialog
import com.zalrefen.android.react.CustomSplashScreenModule
import com.zalrefen.android.react.VideoFeed.FeedPlayer
import com.zalrefen.android.react.VideoFeed.FeedPlayerManager
import com.zalrefen.android.react.events.AppEventModule
import com.zalrefen.android.react.performance.PerformanceModule
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.zalrefen.android.react.twoFactor.TwoFactorSessionModule
import com.zalrefen.infra.JavaXCryptoOperations
import java.io.File
import java.util.Base64
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The README's example: what the app's JavaScript does with the native modules, and no more.
 * Run by the README's example command; CI's test run leaves it out (its name is no *Test).
 */
@RunWith(RobolectricTestRunner::class)
class Example {
  @Test
  fun app() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    Robolectric.buildActivity(MainActivity::class.java).setup()
    val js = JsSide(app)
    println("Modules: ${js.modules.keys.sorted()}, view managers: ${js.viewManagers.keys.filter { it in listOf("FeedPlayer", "VideoFeed") }}")

    println("Performance.getDevicePerformance -> " + js.promised { (js.modules.getValue("Performance") as PerformanceModule).getDevicePerformance(it) })

    println("Splash showing: ${ShadowDialog.getLatestDialog().isShowing}")
    (js.modules.getValue("AppEvent") as AppEventModule).jsDidLoad()
    shadowOf(Looper.getMainLooper()).idle()
    println("AppEvent.jsDidLoad -> splash showing: ${ShadowDialog.getLatestDialog().isShowing}")
    (js.modules.getValue("SplashScreen") as CustomSplashScreenModule).hide()
    shadowOf(Looper.getMainLooper()).idle()
    println("SplashScreen.hide -> splash showing: ${ShadowDialog.getLatestDialog().isShowing}")

    val video = File(app.filesDir, "feed/clip.mp4")
    val manager = js.viewManagers.getValue("FeedPlayer") as FeedPlayerManager
    val player = manager.createView(11, js.themedContext, null, null, null) as FeedPlayer
    manager.setVideoId(player, "clip")
    manager.setVideoUrl(player, video.toURI().toString())
    manager.setIsVisible(player, true)
    println("FeedPlayer visible -> playing: ${player.player?.playWhenReady}, url ${player.videoUrl}")
    manager.setIsVisible(player, false)
    println("FeedPlayer invisible -> playing: ${player.player?.playWhenReady}")
    println("Events to JS: ${js.events}")
  }

  /**
   * JS opens the video editor; a user then records two clips, deletes the last, switches the
   * camera, sets the timer and the speed, takes a photo and presses next.
   */
  @Test
  fun videoEditor() {
    val screen = CameraScreen()
    val overlay = screen.overlay
    println("FenriroSdk.openVideoEditor -> promise kept: ${screen.editorCall}, host: ${screen.host.javaClass.simpleName}")
    println("Camera screen: ${screen.fragment.javaClass.simpleName}, record mode tabs: ${overlay.recordModeTabLayout.tabCount}")
    println(Start.screenshot(screen.fragment.requireView(), "camera-start"))
    screen.recordClip(Duration.ofSeconds(4))
    screen.recordClip(Duration.ofSeconds(2))
    println("Two clips recorded -> timeline: ${overlay.cameraOverlayTimeLineRecorderView.entries} ms")
    println(Start.screenshot(screen.fragment.requireView(), "camera-two-clips"))
    screen.tap(overlay.cameraOverlayDeleteLastBtn)
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    screen.idle()
    println("Delete last -> timeline: ${overlay.cameraOverlayTimeLineRecorderView.entries} ms")
    screen.tap(overlay.cameraOverlaySwitchBtn)
    println("Switch camera -> ${overlay.cameraOverlaySwitchBtn.contentDescription}")
    screen.tap(overlay.cameraOverlayTimerBtn)
    screen.tap(overlay.cameraOverlayCloseView)
    screen.tap(overlay.cameraOverlaySpeedBtn)
    val x2 = (0 until overlay.cameraOverlaySpeedPickerView.childCount).map { overlay.cameraOverlaySpeedPickerView.getChildAt(it) }
      .first { it.tag == CameraSpeed.X2 }
    screen.tap(x2)
    println("Timer and speed set -> timer button active: ${overlay.cameraOverlayTimerBtn.isActivated}, speed x2 selected: ${x2.isSelected}")
    overlay.recordModeTabLayout.getTabAt(1)!!.select()
    screen.idle()
    screen.touch(MotionEvent.ACTION_UP)
    screen.idle(Duration.ofSeconds(4))
    println("Photo taken after the timer -> timeline: ${overlay.cameraOverlayTimeLineRecorderView.entries} ms")
    println(Start.screenshot(screen.fragment.requireView(), "camera-photo"))
    screen.tap(overlay.cameraOverlayNextBtn)
    val handed = screen.host.videoCreationViewModel.cameraResult.value!!.videos
    println("Next -> the host holds ${handed.size} clips: ${handed.map { "${it.type} ${it.durationMs} ms ${File(it.sourceUri.path!!).name}" }}")
  }

  @Test
  fun twoFactor() {
    val js = JsSide(RuntimeEnvironment.getApplication() as MainApplication)
    val module = js.modules.getValue("TwoFactorSession") as TwoFactorSessionModule
    val base64 = Base64.getEncoder()
    val challenge = base64.encodeToString("challenge-from-server".toByteArray())
    println("TwoFactorSession.freshNonce -> " + js.promised { module.freshNonce(it) })
    val confirmed = js.promised { module.confirmNewSalt("123456", challenge, "user-1", null, null, null, it) }.single() as ReadableMap
    println("TwoFactorSession.confirmNewSalt -> " + confirmed.toHashMap())
    println("TwoFactorSession.commit -> " + js.promised { module.commit("session-42", it) })
    println("TwoFactorSession.isEstablished -> " + js.promised { module.isEstablished(it) })
    val amount = JavaOnlyMap.of("scaled", "2500", "currency", "USD")
    val withdrawal = js.promised { module.authorizeWithdrawal("123456", amount, "account-7", challenge, it) }.single() as ReadableMap
    println("TwoFactorSession.authorizeWithdrawal -> " + withdrawal.toHashMap())
    val key = confirmed.getMap("publicKey")!!
    val decoder = Base64.getDecoder()
    val message = "USD".toByteArray() + "2500".toByteArray() + "account-7".toByteArray() + decoder.decode(challenge)
    println("Signature verifies with confirmNewSalt's public key: " + JavaXCryptoOperations().verifySignature(
      decoder.decode(withdrawal.getString("signature")), message, decoder.decode(key.getString("x")) + decoder.decode(key.getString("y"))))
    println("TwoFactorSession.reset -> " + js.promised { module.reset(it) } + ", isEstablished -> " + js.promised { module.isEstablished(it) })
  }
}
