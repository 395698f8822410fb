package com.zalrefen.android.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventsTest {
  @Test
  fun jsDidLoadReachesItsObserver() {
    val events = Events(RuntimeEnvironment.getApplication())
    val received = mutableListOf<String?>()
    events.addObserver(Events.EventType.jsDidLoad, object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        received.add(intent.action)
      }
    })
    events.broadcast(Events.EventType.jsDidLoad)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf("jsDidLoad"), received)
  }
}
