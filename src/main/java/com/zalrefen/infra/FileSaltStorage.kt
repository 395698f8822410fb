/*
 * Stores a single salt as raw bytes in a file named "salt" under the app's files directory; read
 * returns null when the file is absent, save overwrites it, and clear deletes it.
 */
package com.zalrefen.infra

import android.content.Context

import com.zalrefen.domain.boundaries.SaltStorage

import java.io.File

class FileSaltStorage(
    val context: Context
): SaltStorage {

    override fun read(): ByteArray? {
        val file = getFile().takeIf(File::exists) ?: return null
        return file.readBytes()
    }

    override fun save(salt: ByteArray) {
        getFile().writeBytes(salt)
    }

    override fun clear() {
        getFile().delete()
    }

    private fun getFile(): File {
        return File(context.filesDir, "salt")
    }
}
