/*
 * Builds a 44-byte little-endian RIFF/WAVE header in a ByteBuffer, then writes the header followed
 * by the raw PCM through one stream, overwriting the file.
 */
package com.fenriro.sdk.ve.media

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Writes 16-bit PCM as a WAV file. */
object WavWriter {

    fun makeWav(file: File, pcm: ByteArray, channels: Int, sampleRate: Int) {
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + pcm.size); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(channels.toShort())
            // Assumes 16 bits per sample, so the byte rate is sampleRate*channels*2 and the block
            // align is channels*2; for example, 44100 Hz stereo gives 176400 and 4.
            putInt(sampleRate); putInt(sampleRate * channels * 2); putShort((channels * 2).toShort()); putShort(16)
            put("data".toByteArray()); putInt(pcm.size)
        }
        file.outputStream().use { it.write(header.array()); it.write(pcm) }
    }
}
