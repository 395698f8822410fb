/*
 * Stand-in for MoEngage's React Native initializer (a push and marketing service, not rebuilt
 * here): it starts no SDK.
 */
package com.moengage.react

import android.content.Context
import com.moengage.core.MoEngage

object MoEInitializer {
  @JvmStatic
  fun initializeDefaultInstance(context: Context, builder: MoEngage.Builder) {}
}
