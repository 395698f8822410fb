/*
 * Downloads the content at a URL into a sibling .tmp file and then renames it onto the target, so
 * a failed copy leaves no partial target. Blank URLs and IOExceptions both surface as
 * StickerLoadingException.
 */
package com.fenriro.sdk.veui.data

import java.io.File
import java.io.IOException
import java.net.URL

class StickerLoadingException(message: String, cause: Throwable? = null) : Exception(message, cause)

/**
 * Replaces a sticker's preview GIF with the full-size one from [url].
 */
class StickerLoader {

    fun loadStickerFile(file: File, url: String) {
        if (url.isBlank()) throw StickerLoadingException("No hi-res url")
        try {
            val tmp = File(file.absoluteFile.parentFile, file.name + ".tmp")
            try {
                URL(url).openStream().use { input -> tmp.outputStream().use { input.copyTo(it) } }
                if (!tmp.renameTo(file)) throw IOException("Cannot replace $file")
            } finally {
                // After a successful rename there is nothing left to delete; otherwise this
                // removes the partial copy.
                tmp.delete()
            }
        } catch (e: IOException) {
            throw StickerLoadingException("Cannot load $url", e)
        }
    }
}
