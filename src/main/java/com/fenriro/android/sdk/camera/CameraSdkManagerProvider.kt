package com.fenriro.android.sdk.camera

import android.content.Context

/**
 * Gives the camera and effect engine's front end, made on first use and then shared.
 */
class CameraSdkManagerProvider(private val context: Context) {

    private val manager by lazy { CameraSdkManager(context) }

    fun provide(): CameraSdkManager = manager
}
