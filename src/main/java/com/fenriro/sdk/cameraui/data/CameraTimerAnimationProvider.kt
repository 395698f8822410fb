package com.fenriro.sdk.cameraui.data

import android.content.Context

class CameraTimerAnimationProvider(private val context: Context)
