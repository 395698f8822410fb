package com.fenriro.sdk.core

import android.content.Context

/**
 * Gives the device's hardware class to the SDK. Created when Koin starts; the class is found on
 * first use, from the GPU's renderer (HardwareCapabilitiesDetector loads a native library).
 */
class HardwareClassProvider(private val context: Context) {

    val hardwareClass: HardwareClass by lazy {
        HardwareCapabilitiesDetector.getHardwareClass(RendererDetectThread().startAndGetRenderer())
    }
}
