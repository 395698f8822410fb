/*
 * Keeps one session id as UTF-8 text in the file "session_id" in the app's files directory; read
 * returns null until save writes the file and again after clear deletes it.
 */
package com.zalrefen.infra

import android.content.Context

import com.zalrefen.domain.boundaries.SessionIdStorage

import java.io.File

class FileSessionIdStorage(
    val context: Context
): SessionIdStorage {

    override fun read(): String? {
        val file = getFile().takeIf(File::exists) ?: return null
        return file.readText()
    }

    override fun save(sessionId: String) {
        getFile().writeText(sessionId)
    }

    override fun clear() {
        getFile().delete()
    }

    private fun getFile(): File {
        return File(context.filesDir, "session_id")
    }
}
