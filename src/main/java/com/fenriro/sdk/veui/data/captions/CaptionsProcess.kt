package com.fenriro.sdk.veui.data.captions

import android.content.Context

/**
 * Turns a video's speech into captions through the speech-to-text server.
 */
class CaptionsProcess(private val context: Context)
