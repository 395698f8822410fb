/*
 * Stand-in for MoEngage's push helper (a push and marketing service, not rebuilt here): no
 * notification channels are made.
 */
package com.moengage.pushbase

import android.content.Context

class MoEPushHelper private constructor() {
  fun setUpNotificationChannels(context: Context) {}

  companion object {
    private val instance = MoEPushHelper()

    @JvmStatic
    fun getInstance(): MoEPushHelper = instance
  }
}
