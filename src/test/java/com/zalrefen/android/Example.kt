package com.zalrefen.android

import android.os.Looper
import com.zalrefen.android.react.CustomSplashScreenModule
import com.zalrefen.android.react.VideoFeed.FeedPlayer
import com.zalrefen.android.react.VideoFeed.FeedPlayerManager
import com.zalrefen.android.react.events.AppEventModule
import com.zalrefen.android.react.performance.PerformanceModule
import java.io.File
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
}
