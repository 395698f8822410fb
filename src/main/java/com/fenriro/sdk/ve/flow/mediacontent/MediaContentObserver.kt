package com.fenriro.sdk.ve.flow.mediacontent

import android.content.ContentResolver

/**
 * Watches the device's media content.
 */
class MediaContentObserver(private val contentResolver: ContentResolver)
