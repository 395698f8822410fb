/*
 * Declares a class that holds only a Context and has no members.
 */
package com.fenriro.sdk.cameraui.data

import android.content.Context

class CameraPreference(private val context: Context)
