package com.zalrefen.android.react

import android.os.Looper
import android.view.View
import androidx.core.performance.DevicePerformance
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainActivity
import com.zalrefen.android.MainApplication
import com.zalrefen.android.R
import com.zalrefen.android.react.events.AppEventModule
import com.zalrefen.android.react.performance.PerformanceModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReactPackagesTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  private val js = JsSide(app)

  @Test
  fun registersEveryModuleAndViewManager() {
    assertTrue(js.modules.keys.containsAll(listOf("Performance", "FenriroSdk", "SplashScreen", "AppEvent")))
    assertTrue(js.viewManagers.keys.containsAll(listOf("FeedPlayer", "VideoFeed")))
  }

  @Test
  fun devicePerformanceFollowsTheMediaPerformanceClass() {
    val module = js.modules.getValue("Performance") as PerformanceModule
    assertEquals(listOf("LOW"), js.promised { module.getDevicePerformance(it) })
    for ((mediaClass, expected) in listOf(34 to "HIGH", 33 to "HIGH", 32 to "LOW", 31 to "MEDIUM", 30 to "LOW")) {
      app.devicePerformance = object : DevicePerformance { override val mediaPerformanceClass = mediaClass }
      assertEquals(expected, js.promised { module.getDevicePerformance(it) }.single())
    }
  }

  @Test
  fun jsDidLoadHidesTheSplash() {
    Robolectric.buildActivity(MainActivity::class.java).setup()
    val splash = ShadowDialog.getLatestDialog()
    assertTrue(splash.isShowing)
    assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.lottie)!!.visibility)
    (js.modules.getValue("AppEvent") as AppEventModule).jsDidLoad()
    shadowOf(Looper.getMainLooper()).idle()
    assertFalse(splash.isShowing)
  }

  @Test
  fun splashModuleHidesTheSplash() {
    Robolectric.buildActivity(MainActivity::class.java).setup()
    val splash = ShadowDialog.getLatestDialog()
    (js.modules.getValue("SplashScreen") as CustomSplashScreenModule).hide()
    shadowOf(Looper.getMainLooper()).idle()
    assertFalse(splash.isShowing)
  }
}
