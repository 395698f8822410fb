package com.fenriro.sdk.core.media

import android.net.Uri
import java.io.File

class MediaFileNameHelper {

    companion object {
        /** The file beside a video [uri]'s file, with the same name and the extension [ext]. */
        fun convertVideoUriToImageFile(uri: Uri, ext: String): File =
            File(requireNotNull(uri.path)).let { File(it.parentFile, "${it.nameWithoutExtension}.$ext") }
    }
}
