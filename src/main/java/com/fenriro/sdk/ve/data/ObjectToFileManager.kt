package com.fenriro.sdk.ve.data

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.fenriro.sdk.core.data.StorageProvider
import java.io.File
import java.nio.ByteBuffer

/** Writes the effects' pictures and GIFs into the session folder. */
class ObjectToFileManager(private val context: Context) {

    private val dir get() = File(StorageProvider(context).sessionDir, "objects").apply { mkdirs() }

    /** [foldForId] keeps each save in its own file instead of overwriting the id's file. */
    fun writeBitmapToFile(id: String, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, foldForId: Boolean): Uri {
        val name = if (foldForId) "${id}_${System.nanoTime()}" else id
        val file = File(dir, "$name.${format.name.lowercase()}")
        file.outputStream().use { bitmap.compress(format, quality, it) }
        return Uri.fromFile(file)
    }

    fun writeGif(id: String, buffer: ByteBuffer): Uri {
        val file = File(dir, "$id.gif")
        file.outputStream().channel.use { it.write(buffer.duplicate().apply { rewind() }) }
        return Uri.fromFile(file)
    }
}
