package com.fenriro.sdk.veui.domain

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Makes a WAV that plays a WAV track [repeatCount] times over (the last time in part). */
class RepeatedAudioMaker {

    /** The output file, or null when [file] is no PCM WAV. */
    fun make(file: File, output: File, repeatCount: Double): File? {
        val bytes = file.readBytes()
        if (bytes.size <= HEADER || String(bytes, 0, 4) != "RIFF") return null
        val pcm = bytes.copyOfRange(HEADER, bytes.size)
        val blockAlign = ByteBuffer.wrap(bytes, 32, 2).order(ByteOrder.LITTLE_ENDIAN).short.toInt().coerceAtLeast(1)
        val total = ((pcm.size * repeatCount).toLong() / blockAlign * blockAlign).toInt()
        val data = ByteArray(total) { pcm[it % pcm.size] }
        val header = bytes.copyOfRange(0, HEADER)
        ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).putInt(4, 36 + total).putInt(40, total)
        output.parentFile?.mkdirs()
        output.outputStream().use { it.write(header); it.write(data) }
        return output
    }

    private companion object {
        const val HEADER = 44
    }
}
