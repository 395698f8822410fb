package com.fenriro.sdk.core.data

import android.net.Uri
import com.fenriro.sdk.core.domain.OpenGalleryMode

/** The host that takes the media picked in the gallery, with the mode the gallery was opened in. */
interface OnGalleryResultHandler {
    fun handleGalleryResult(mode: OpenGalleryMode, content: List<Uri>)
}
