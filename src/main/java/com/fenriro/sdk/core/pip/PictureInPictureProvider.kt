package com.fenriro.sdk.core.pip

import android.content.Context

/** Holds the picture-in-picture source of the recording, if any. */
class PictureInPictureProvider(private val context: Context) {
    var params: PictureInPictureSourceParams? = null
}
