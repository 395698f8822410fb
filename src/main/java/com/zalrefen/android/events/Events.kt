/*
 * Turns LocalBroadcastManager into an in-process event bus keyed by enum names. addObserver
 * registers a receiver for an event type's name, and broadcast sends an intent whose action is
 * that name.
 */
package com.zalrefen.android.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class Events(private val context: Context) {
  enum class EventType {
    jsDidLoad,
  }

  fun addObserver(event: EventType, receiver: BroadcastReceiver) {
    val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(this.context)
    localBroadcastManager.registerReceiver(receiver, IntentFilter(event.name))
  }

  fun broadcast(event: EventType) {
    val intent = Intent(event.name)
    // Only receivers registered through this process's LocalBroadcastManager get it, and delivery
    // happens later on the main thread, not inside this call.
    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent)
  }
}
