/*
 * Shows the launch_screen layout over the activity from its start until the JavaScript side
 * reports that it has loaded (the jsDidLoad event), or asks to hide it.
 */
package com.zalrefen.android.react

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalrefen.android.R
import com.zalrefen.android.events.Events
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object CustomSplashScreen : KoinComponent {
  private var dialog: Dialog? = null

  fun show(activity: Activity) {
    hide()
    dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen).apply {
      setContentView(R.layout.launch_screen)
      setCancelable(false)
      show()
    }
    get<Events>().addObserver(Events.EventType.jsDidLoad, object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        hide()
      }
    })
  }

  fun hide() {
    dialog?.dismiss()
    dialog = null
  }
}
