package com.fenriro.sdk.cameraui.data

import android.content.Context

class CameraRecordingAnimationProvider(private val context: Context)
