/*
 * Declares save, a nullable read and clear for salt bytes, with checked IO exceptions.
 */
package com.zalrefen.domain.boundaries

import java.io.FileNotFoundException
import java.io.IOException

interface SaltStorage {
    @Throws(FileNotFoundException::class)
    fun save(salt: ByteArray)
    @Throws(IOException::class)
    fun read(): ByteArray?
    fun clear()
}
