package com.fenriro.sdk.core.ext

import java.io.File
import java.io.InputStream

/** Writes the whole stream into the file at [path] and closes the stream. */
fun InputStream.saveToFile(path: String) {
    use { input -> File(path).outputStream().use { output -> input.copyTo(output) } }
}
