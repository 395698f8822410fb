package com.fenriro.sdk.veui.data

import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.data.transitions.TransitionData
import java.io.File
import java.nio.ByteBuffer

/**
 * The editor's session folder: the ranges, the effects' bitmaps and GIFs, and the session file.
 */
interface EditorSessionHelper {
    val sessionFile: File
    fun getSessionParamsFile(): File
    fun saveVideoRanges(videoRanges: List<VideoRecordRange>)
    fun saveTrimmerSession(videoRanges: List<VideoRecordRange>, transitions: List<TransitionData>)
    fun hasEnoughSpace(totalDurationMs: Long, speed: Float): Boolean
    fun saveTextBitmap(uuid: ParcelUuid, bitmap: Bitmap, overwrite: Boolean): Uri
    fun saveGif(id: String, buffer: ByteBuffer): Uri
    fun clearFiles(verify: (File) -> Boolean)
}
