// Stand-in helper of the camera and encoder stand-ins: no codecs run here, so a "video" is an
// MP4 container holding only its header boxes (ftyp, moov/mvhd) with the clip's duration.
package com.fenriro.android.sdk.camera

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File

object Mp4File {

    private const val TIMESCALE = 1000

    fun write(file: File, durationMs: Long): File {
        file.parentFile?.mkdirs()
        val mvhd = box("mvhd") {
            writeInt(0) // version, flags
            writeInt(0); writeInt(0) // creation, modification time
            writeInt(TIMESCALE)
            writeInt(durationMs.toInt())
            writeInt(0x00010000); writeShort(0x0100); writeShort(0) // rate, volume, reserved
            writeLong(0)
            intArrayOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000).forEach { writeInt(it) }
            repeat(6) { writeInt(0) }
            writeInt(2) // next track id
        }
        val ftyp = box("ftyp") { writeBytes("isom"); writeInt(0x200); writeBytes("isommp41") }
        file.writeBytes(ftyp + box("moov") { write(mvhd) })
        return file
    }

    /** The duration in the file's mvhd box, or null when it has none. */
    fun readDurationMs(file: File): Long? {
        val bytes = file.readBytes()
        val at = String(bytes, Charsets.ISO_8859_1).indexOf("mvhd")
        if (at < 0 || bytes.size < at + 24) return null
        fun int(i: Int) = (0..3).fold(0L) { acc, k -> (acc shl 8) or (bytes[i + k].toLong() and 0xFF) }
        return int(at + 20) * 1000 / int(at + 16)
    }

    private fun box(type: String, body: DataOutputStream.() -> Unit): ByteArray {
        val content = ByteArrayOutputStream().also { DataOutputStream(it).body() }.toByteArray()
        return ByteArrayOutputStream().also { out ->
            DataOutputStream(out).apply { writeInt(content.size + 8); writeBytes(type); write(content) }
        }.toByteArray()
    }
}
