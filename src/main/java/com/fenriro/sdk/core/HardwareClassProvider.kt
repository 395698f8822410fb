package com.fenriro.sdk.core

import android.content.Context

/**
 * Gives the device's hardware class to the SDK. Created when Koin starts.
 */
class HardwareClassProvider(private val context: Context)
