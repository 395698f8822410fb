/*
 * Contract for the editor's on-disk session: four storage folders plus the session file, clear
 * operations that return Boolean, and save methods that hand back a Uri for stored bitmaps, GIFs,
 * cover pictures and copied external files. It also covers the trimmer and editor session state,
 * the aspect, entry point and captions settings, and building a music effect from track timing.
 */
package com.fenriro.sdk.veui.data

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.data.Session
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import com.fenriro.sdk.ve.domain.EntryPoint
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.veui.captions.CaptionsLanguage
import com.fenriro.sdk.veui.data.transitions.TransitionData
import java.io.File
import java.nio.ByteBuffer

/**
 * The editor's session folder: the clips, the effects' bitmaps and GIFs, and the session file.
 */
interface EditorSessionHelper {
    val moviesStorage: File
    val cameraStorage: File
    val sessionFile: File
    val slideshowStorage: File
    fun clearAll(): Boolean
    fun clearMovies(): Boolean
    fun clearCameraRecords(): Boolean
    fun clearSlideshow(): Boolean
    fun clearEditorSession()
    fun getSessionParamsFile(): File
    fun saveVideo(videoRange: VideoRecordRange): VideoRecordRange
    fun saveEditorSession(videoRanges: List<VideoRecordRange>)
    fun saveCaptionsLocation(captionsLocation: String)
    fun getCaptionsLocation(): String?
    fun generateTimestampFileName(): String
    fun generateHashcodeFileName(hashCodeProducer: Any): String
    fun getAspectSettings(): AspectSettings?
    fun setAspectSettings(aspect: AspectSettings?)
    /**
     * Stores transitions along with the ranges, whereas saveEditorSession takes ranges only.
     */
    fun saveTrimmerSession(videoRanges: List<VideoRecordRange>, transitions: List<TransitionData>)
    fun clearTrimmerSession()
    /**
     * Same signature as SessionManager.hasEnoughSpace: a total duration in ms and a playback
     * speed.
     */
    fun hasEnoughSpace(totalDurationMs: Long, speed: Float): Boolean
    /**
     * Returns a Uri, the type that getTextBitmap and getBlurMaskBitmap take to read bitmaps back.
     */
    fun saveTextBitmap(uuid: ParcelUuid, bitmap: Bitmap, overwrite: Boolean): Uri
    fun saveBlurMaskBitmap(uuid: ParcelUuid, bitmap: Bitmap, overwrite: Boolean): Uri
    /**
     * Takes a predicate rather than a list, so the caller decides for each File whether it
     * matches.
     */
    fun clearFiles(verify: (File) -> Boolean)
    fun getTextBitmap(uri: Uri): Bitmap
    fun getBlurMaskBitmap(uri: Uri): Bitmap
    fun saveGif(id: String, buffer: ByteBuffer): Uri
    fun saveCoverPicture(bitmap: Bitmap): Uri
    fun saveExternalFile(uri: Uri, targetDir: File, contentResolver: ContentResolver): Uri
    /**
     * The four Long timing values share one type, so arguments passed in the wrong order still
     * compile; named arguments keep the mapping explicit.
     */
    fun buildEditorMusicEffect(
        trackData: TrackData,
        startOffsetMs: Long,
        startOffsetMsOnSource: Long,
        durationMs: Long,
        trackOffset: Long,
    ): MusicEffect
    fun getEntryPoint(): EntryPoint
    fun setEntryPoint(entryPoint: EntryPoint)
    /**
     * The result is nullable, so callers must handle the case where no session comes back.
     */
    fun getLastEditorSession(): Session?
    fun getLastTrimmerSession(): Session?
    fun saveCaptionsLanguage(captionsLanguage: CaptionsLanguage)
    /**
     * Returns a non-null CaptionsLanguage, unlike getCaptionsLocation, which may return null.
     */
    fun deserializeCaptionsLanguage(): CaptionsLanguage
}
