/*
 * Starts MainApplication under Robolectric and checks what its start leaves behind (night mode,
 * device performance, a Koin Events binding), then runs MainActivity through setup and delivers a
 * second intent, expecting the activity to expose that very intent afterwards.
 */
package com.zalrefen.android

import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import com.zalrefen.android.events.Events
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @Test
  fun appStartsAndActivityKeepsNewestIntent() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    assertNotNull(app.devicePerformance)
    assertNotNull(GlobalContext.get().get<Events>())
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val newer = Intent(Intent.ACTION_VIEW).putExtra("deepLink", "feed")
    // Robolectric hands this to onNewIntent; assertSame fails if the activity keeps its launch
    // intent or stores a copy.
    controller.newIntent(newer)
    assertSame(newer, controller.get().intent)
  }
}
