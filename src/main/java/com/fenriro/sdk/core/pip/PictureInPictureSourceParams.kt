package com.fenriro.sdk.core.pip

import android.net.Uri

/**
 * The video shown picture-in-picture while recording; [EMPTY] when there is none.
 */
data class PictureInPictureSourceParams(val video: Uri?) {

    val uri: Uri?
        get() = video

    companion object {
        val EMPTY = PictureInPictureSourceParams(null)
    }
}
