package com.fenriro.sdk.core.media

import android.net.Uri
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Names for the files the SDK writes. */
class MediaFileNameHelper {

    fun generateTimestampName(): String =
        SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())

    fun generateHashName(hashCodeProducer: Any): String = "media_${hashCodeProducer.hashCode().toUInt()}"

    companion object {
        /** The file beside a video [uri]'s file, with the same name and the extension [ext]. */
        fun convertVideoUriToImageFile(uri: Uri, ext: String): File =
            File(requireNotNull(uri.path)).let { File(it.parentFile, "${it.nameWithoutExtension}.$ext") }
    }
}
