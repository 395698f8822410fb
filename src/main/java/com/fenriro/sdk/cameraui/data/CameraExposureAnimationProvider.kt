package com.fenriro.sdk.cameraui.data

import android.content.Context

class CameraExposureAnimationProvider(private val context: Context)
