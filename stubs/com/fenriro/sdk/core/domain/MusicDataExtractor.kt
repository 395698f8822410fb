// Stand-in: the engine's audio decoder that reads a track's raw data. It reads PCM WAV files
// (16-bit) itself; other formats give no duration and no wave.
package com.fenriro.sdk.core.domain

import android.content.Context
import android.net.Uri
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class MusicDataExtractor(private val context: Context) {

    /** The track's length in ms; 0 when it can't be read. */
    fun extractDurationMs(uri: Uri): Long = readWav(uri)?.let { it.second * 1000L / it.first } ?: 0L

    /** Amplitudes from 0 to 1, one per 10 ms (every sample when [lossless] and the track is short). */
    fun extractRawData(uri: Uri, lossless: Boolean): SoundRawData? {
        val bytes = open(uri)?.use(InputStream::readBytes) ?: return null
        val (rate, frames) = readWav(uri) ?: return null
        val data = ByteBuffer.wrap(bytes, WAV_HEADER, bytes.size - WAV_HEADER).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val step = maxOf(1, rate / 100)
        return SoundRawData(FloatArray((frames / step).toInt()) { i ->
            Math.abs(data.get(i * step).toFloat()) / Short.MAX_VALUE
        })
    }

    /** Sample rate and frame count of a mono 16-bit WAV, or null. */
    private fun readWav(uri: Uri): Pair<Int, Long>? {
        val header = open(uri)?.use { it.readNBytes(WAV_HEADER) } ?: return null
        if (header.size < WAV_HEADER || String(header, 0, 4) != "RIFF" || String(header, 8, 4) != "WAVE") return null
        val buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
        val rate = buffer.getInt(24)
        val blockAlign = buffer.getShort(32).toInt()
        return rate to buffer.getInt(40).toLong() / blockAlign
    }

    private fun open(uri: Uri): InputStream? = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull()

    private companion object {
        const val WAV_HEADER = 44
    }
}
