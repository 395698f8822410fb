/*
 * Declares save, a nullable read and clear for a session id string.
 */
package com.zalrefen.domain.boundaries

import java.io.FileNotFoundException

interface SessionIdStorage {
    @Throws(FileNotFoundException::class)
    fun save(sessionId: String)
    fun read(): String?
    fun clear()
}
