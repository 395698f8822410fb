/*
 * Gives JavaScript a Performance module whose getDevicePerformance resolves a coarse tier string
 * from the devicePerformance held by MainApplication.
 */
package com.zalrefen.android.react.performance

import android.os.Build
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.zalrefen.android.MainApplication
import org.koin.core.component.KoinComponent

class PerformanceModule(reactApplicationContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactApplicationContext), KoinComponent {

    @ReactMethod
    fun getDevicePerformance(promise: Promise) {
        // Requires the application context to be a MainApplication, because the cast throws
        // ClassCastException otherwise.
        val devicePerformance = (reactApplicationContext.applicationContext as MainApplication).devicePerformance
        // The media performance class is compared with SDK version codes. A class of 33 (TIRAMISU)
        // or above gives HIGH, exactly 31 (S) gives MEDIUM, and anything else, such as 0 or 32,
        // gives LOW.
        if (devicePerformance.mediaPerformanceClass >= Build.VERSION_CODES.TIRAMISU) {
            promise.resolve("HIGH")
        } else if (devicePerformance.mediaPerformanceClass == Build.VERSION_CODES.S) {
            promise.resolve("MEDIUM")
        } else {
            promise.resolve("LOW")
        }
    }

    override fun getName(): String {
        return "Performance"
    }
}
