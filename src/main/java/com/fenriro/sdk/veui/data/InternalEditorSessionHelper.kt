/*
 * Keeps the editor's session state on disk: a single session.txt inside the movies folder holds
 * the serialized editor and trimmer sessions, music track, aspect settings, entry point and
 * captions data, written and read through SessionJsonSerializer. Every read or write first goes
 * through getSessionParamsFile, which recreates the movies folder and an empty session file on
 * demand. The clear methods decide which parts survive by reading them first, wiping the file or
 * folder, then writing the kept parts back. The helper also copies media into session storage,
 * writes bitmaps and GIFs, estimates free space and builds looped music effects for camera tracks.
 */
package com.fenriro.sdk.veui.data

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelUuid
import android.os.StatFs
import android.webkit.MimeTypeMap

import androidx.core.net.toFile
import androidx.core.net.toUri

import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.AudioTrackHolder
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.MusicPlaybackParams
import com.fenriro.sdk.core.data.Session
import com.fenriro.sdk.core.data.SessionInitializationException
import com.fenriro.sdk.core.data.SessionType
import com.fenriro.sdk.core.data.StorageProviderFactory
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.UriHelper
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.core.domain.SerializableCameraTrackParams
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.core.ext.getMimeTypeByMetadataRetriever
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.core.media.RecordingParams
import com.fenriro.sdk.core.ui.Speed
import com.fenriro.sdk.core.ui.ext.deleteDir
import com.fenriro.sdk.core.ui.ext.editorDebugMessage
import com.fenriro.sdk.ve.data.ObjectToFileManager
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import com.fenriro.sdk.ve.domain.EntryPoint
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.veui.captions.CaptionsLanguage
import com.fenriro.sdk.veui.data.transitions.TransitionData
import com.fenriro.sdk.veui.domain.RepeatedAudioMaker
import com.fenriro.sdk.veui.domain.SerializableVideoParams
import com.fenriro.sdk.veui.domain.SerializableVideoParams.SerializableVideoSourceParams
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.min

/**
 * Implements EditorSessionHelper; audioTrackHolder is Lazy, so the holder is only resolved when a
 * saved session is actually restored.
 */
internal class InternalEditorSessionHelper(
    private val storageProviderFactory: StorageProviderFactory,
    private val mediaFileNameHelper: MediaFileNameHelper,
    private val objectToFileManager: ObjectToFileManager,
    private val imageLoader: ImageLoader,
    private val mediaSizeResolver: MediaSizeResolver,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val audioTrackHolder: Lazy<AudioTrackHolder>,
    private val uriHelper: UriHelper,
    private val context: Context,
    private val musicDataExtractor: MusicDataExtractor,
    private val musicPlaybackParams: MusicPlaybackParams,
    private val repeatedAudioMaker: RepeatedAudioMaker,
    private val draftManager: DraftManager,
    private val aspectRatioProvider: AspectRatioProvider,
) : EditorSessionHelper {

    companion object {
        private const val TAG = "EditorSessionHelper"
        private const val REPEATED_AUDIO_EXTENSION = "wav"
        private const val COVER_BITMAP_FILE = "cover_picture_bitmap"
        /**
         * Only half of the free space is counted as usable when estimating recordable time.
         */
        private const val AVAILABLE_DURATION_MULTIPLIER = 0.5f
    }

    /**
     * Resolved through the factory on every access, so a change of storage provider is picked up
     * without rebuilding this helper.
     */
    override val moviesStorage: File
        get() = storageProviderFactory.getStorageProvider().moviesDir

    override val cameraStorage: File
        get() = storageProviderFactory.getStorageProvider().cameraDir

    /**
     * Each read goes through getSessionParamsFile, so it can create the movies folder and an empty
     * file as a side effect.
     */
    override val sessionFile: File
        get() = getSessionParamsFile()

    override val slideshowStorage: File
        get() = storageProviderFactory.getStorageProvider().slideshowDir

    /**
     * Deleting the whole session folder removes session.txt with it; the following
     * clearSessionParams call goes through getSessionParamsFile, so the movies folder ends up
     * recreated and empty. The returned value is only the result of the folder deletion.
     */
    override fun clearAll(): Boolean {
        SdkLogger.debug(TAG, "Clear video editor session")
        val deleteResult = storageProviderFactory.getStorageProvider().sessionDir.deleteDir()
        logFileStructure()

        clearSessionParams()
        return deleteResult
    }

    override fun clearMovies(): Boolean {
        SdkLogger.debug(TAG, "Clear movies")
        // Read before the deletion because the track is stored in session.txt inside the movies
        // folder; writing it back afterwards recreates the folder and a file holding only the
        // track.
        val audioTrackData = getMusicTrack()

        val deleteResult = moviesStorage.deleteDir()
        clearSessionParams()
        setMusicTrack(audioTrackData)
        return deleteResult
    }

    override fun clearCameraRecords(): Boolean {
        SdkLogger.debug(TAG, "Clear camera records")
        return cameraStorage.deleteDir()
    }

    override fun clearSlideshow(): Boolean {
        SdkLogger.debug(TAG, "Clear slideshow")
        return slideshowStorage.deleteDir()
    }

    override fun clearEditorSession() {
        SdkLogger.debug(TAG, "Clear editor session")
        // Everything that must survive is read while the file still exists; after
        // clearSessionParams the getters would only see an empty file.
        val trackData = getMusicTrack()
        val aspectSettings = getAspectSettings()
        val entryPoint = getEntryPoint()

        getSessionParamsFile().let { file ->
            val trimmerSession = SessionJsonSerializer.deserializeTrimmerSession(file)
            val cameraRecordings = SessionJsonSerializer.deserializeCameraRecordings(file)
            clearSessionParams()
            trimmerSession?.let { SessionJsonSerializer.serializeTrimmerSession(file, it) }
            cameraRecordings.takeIf { it.isNotEmpty() }?.let {
                SessionJsonSerializer.serializeCameraRecordings(file, it)
            }
        }

        // A null track is not written back, while aspect settings are stored even when null.
        trackData?.let { setMusicTrack(it) }
        setAspectSettings(aspectSettings)
        setEntryPoint(entryPoint)
    }

    private fun clearSessionParams(): Boolean {
        SdkLogger.debug(TAG, "Clear session params")
        return getSessionParamsFile().delete()
    }

    /**
     * Every session read and write depends on this; it throws SessionInitializationException
     * instead of creating the movies folder when a plain file in the root storage matches the
     * session-file check.
     */
    override fun getSessionParamsFile(): File {
        if (!moviesStorage.exists()) {
            storageProviderFactory.getStorageProvider().rootStorageDir.listFiles()?.forEach { file ->
                val isSessionFile = file.takeUnless { it.isDirectory }?.name?.let { it.contains("session.txt") } == true
                // A session file in the root storage without the movies folder -> session cannot be initialized
                if (isSessionFile) {
                    throw SessionInitializationException("Cannot initialize session. Folder is not created.")
                }
            }
            moviesStorage.mkdirs()
        }
        // The file always exists on return, so the serializer never receives a missing file.
        return File(moviesStorage, "session.txt").apply {
            if (!exists()) {
                createNewFile()
            }
        }
    }

    /**
     * Returns a copy of the range pointing at the copied file; all other fields stay as given.
     */
    override fun saveVideo(videoRange: VideoRecordRange): VideoRecordRange {
        SdkLogger.debug(TAG, "Save video = $videoRange")
        return videoRange.copy(sourceUri = copyVideoRangeToMovies(videoRange)).apply {
            logFileStructure()
        }
    }

    /**
     * A new timestamp name is generated for each copy; overwrite only matters if that name already
     * exists. Both URIs must use the file scheme, since toFile rejects anything else.
     */
    private fun copyVideoRangeToMovies(videoRange: VideoRecordRange): Uri {
        val movieUri =
            uriHelper.toUri(moviesStorage).buildUpon().appendPath(generateTimestampFileName())
                .build()
        videoRange.sourceUri.toFile().copyTo(movieUri.toFile(), overwrite = true)
        return movieUri
    }

    override fun saveEditorSession(videoRanges: List<VideoRecordRange>) {
        SdkLogger.debug(TAG, "Save editor session = $videoRanges")
        // Only the listed fields are stored; speed is not, so restoring resets it to X1.
        val serializedVideoParams = videoRanges.map { videoParams ->
            with(videoParams) {
                SerializableVideoSourceParams(
                    sourceUri = sourceUri,
                    fromPositionMs = playFromMs,
                    toPositionMs = playToMs,
                    durationMs = durationMs,
                    rotation = rotation,
                    type = type,
                    pipApplied = pipApplied,
                    additionalAudioSourceUri = additionalAudioSourceUri,
                    containsAudio = containsAudio
                )
            }
        }

        SessionJsonSerializer.serializeEditorSession(
            getSessionParamsFile(),
            SerializableVideoParams(serializedVideoParams, emptyList())
        )
    }

    override fun saveCaptionsLocation(captionsLocation: String) {
        SessionJsonSerializer.serializeCaptionsLocation(getSessionParamsFile(), captionsLocation)
    }

    override fun getCaptionsLocation(): String? {
        return SessionJsonSerializer.deserializeCaptionsLocation(getSessionParamsFile())
    }

    /**
     * Always ends in .mp4, regardless of the media being saved.
     */
    override fun generateTimestampFileName() = "${mediaFileNameHelper.generateTimestampName()}.mp4"

    override fun generateHashcodeFileName(hashCodeProducer: Any): String {
        return mediaFileNameHelper.generateHashName(hashCodeProducer)
    }

    override fun getAspectSettings(): AspectSettings? {
        val paramsFile = getSessionParamsFile()
        return SessionJsonSerializer.deserializeAspect(paramsFile)
    }

    override fun setAspectSettings(aspect: AspectSettings?) {
        val paramsFile = getSessionParamsFile()
        return SessionJsonSerializer.serialize(paramsFile, aspect = aspect)
    }

    /**
     * Passes only trackData, so the other values in the file are left as the serializer keeps
     * them.
     */
    private fun setMusicTrack(trackData: SerializableCameraTrackParams?) {
        SessionJsonSerializer.serialize(getSessionParamsFile(), trackData = trackData)
    }

    private fun getMusicTrack(): SerializableCameraTrackParams? {
        return SessionJsonSerializer.deserializeCameraTrack(getSessionParamsFile())
    }

    override fun saveTrimmerSession(videoRanges: List<VideoRecordRange>, transitions: List<TransitionData>) {
        SdkLogger.debug(TAG, "Save trimmer session = $videoRanges")
        val serializedVideoParams = videoRanges.map { videoParams ->
            with(videoParams) {
                SerializableVideoSourceParams(
                    sourceUri = sourceUri,
                    fromPositionMs = playFromMs,
                    toPositionMs = playToMs,
                    durationMs = durationMs,
                    rotation = rotation,
                    type = type,
                    pipApplied = pipApplied,
                    additionalAudioSourceUri = additionalAudioSourceUri,
                    containsAudio = containsAudio
                )
            }
        }

        // Transitions are saved by the simple class name of their effect provider, not by instance
        // data.
        val serializedTransitionsEffects = transitions.map { transitionData ->
            transitionData.effectProvider.clazz.simpleName
        }

        SessionJsonSerializer.serializeTrimmerSession(
            getSessionParamsFile(),
            SerializableVideoParams(serializedVideoParams, serializedTransitionsEffects)
        )
    }

    override fun clearTrimmerSession() {
        SdkLogger.debug(TAG, "Clear trimmer session")
        val sessionFile = getSessionParamsFile()
        // Removes both the trimmer session and the stored volumes.
        SessionJsonSerializer.clearTrimmerSession(getSessionParamsFile())
        SessionJsonSerializer.clearVolumes(sessionFile)
    }

    // Estimates whether a video of the given duration fits into the free space of the movies storage,
    // using the bitrate for the optimal editor video size and only a part of the available space.
    @Suppress("MagicNumber")
    override fun hasEnoughSpace(totalDurationMs: Long, speed: Float): Boolean {
        // Free bytes are converted to bits so that dividing by the bitrate yields seconds.
        // Example: 1,000,000,000 free bytes give 8e9 bits; at a bitrate of 4,000,000 that is 2000
        // s, halved to 1000 s, so up to 1,000,000 ms passes.
        val available =
            StatFs(moviesStorage.path).availableBytes * 8f // number of bits available
        // The size is the optimal editor video size fitted to the current aspect ratio, so the
        // estimate tracks the aspect provider rather than the source media.
        val dimensions = mediaSizeResolver.resolveSize(
            target = mediaResolutionProvider.provideOptimalEditorVideoSize(),
            aspectRatio = aspectRatioProvider.provide()
        )
        // Speed is passed to the bitrate calculation, so the same duration can need different
        // space at different speeds.
        val bitrate =
            RecordingParams.getCommonBitRate(dimensions.width, dimensions.height, speed).toFloat()
        // floor drops partial seconds, so the limit is rounded down before converting to
        // milliseconds.
        val timeAvailableInSec = floor(available / bitrate * AVAILABLE_DURATION_MULTIPLIER)
        val timeAvailableInMille =
            TimeUnit.MILLISECONDS.convert(timeAvailableInSec.toLong(), TimeUnit.SECONDS)
        return totalDurationMs <= timeAvailableInMille
    }

    /**
     * The overwrite flag is passed inverted as foldForId; WEBP at quality 100.
     */
    override fun saveTextBitmap(uuid: ParcelUuid, bitmap: Bitmap, overwrite: Boolean): Uri =
        objectToFileManager.writeBitmapToFile(uuid.toString(), bitmap, Bitmap.CompressFormat.WEBP, quality = 100, foldForId = !overwrite)

    /**
     * The mask is first copied to an immutable ARGB_8888 bitmap and written as PNG, so the saved
     * file is independent of the caller's bitmap config.
     */
    override fun saveBlurMaskBitmap(uuid: ParcelUuid, bitmap: Bitmap, overwrite: Boolean): Uri =
        objectToFileManager.writeBitmapToFile(uuid.toString(), bitmap.copy(Bitmap.Config.ARGB_8888, false), Bitmap.CompressFormat.PNG, quality = 100, foldForId = !overwrite)

    /**
     * Only direct children of the movies folder are checked; the delete result is ignored, and
     * File.delete fails on non-empty directories.
     */
    override fun clearFiles(verify: (File) -> Boolean) {
        SdkLogger.debug(TAG, "Clear files")
        moviesStorage.listFiles()?.forEach { file ->
            if (verify(file)) {
                file.delete()
            }
        }
    }

    override fun getTextBitmap(uri: Uri): Bitmap =
        imageLoader.getImageBitmap(uri, preserveAspectRatio = true)

    /**
     * Masks come back as a mutable ALPHA_8 copy, keeping only the alpha channel of the stored
     * image.
     */
    override fun getBlurMaskBitmap(uri: Uri): Bitmap =
        imageLoader.getImageBitmap(uri, preserveAspectRatio = true).copy(Bitmap.Config.ALPHA_8, true)

    override fun saveGif(id: String, buffer: ByteBuffer): Uri = objectToFileManager.writeGif(id, buffer)

    /**
     * The fixed name means each new cover picture replaces the previous one.
     */
    override fun saveCoverPicture(bitmap: Bitmap): Uri =
        objectToFileManager.writeBitmapToFile(COVER_BITMAP_FILE, bitmap, Bitmap.CompressFormat.PNG, quality = 100, foldForId = false)

    override fun saveExternalFile(uri: Uri, targetDir: File, contentResolver: ContentResolver): Uri {
        // A missing extension yields a file name without a dot, e.g. "<timestamp>" instead of
        // "<timestamp>.mp4".
        val extension = getExtension(uri, contentResolver).orEmpty()
        val extensionWithDot = if (extension.isNotEmpty()) ".$extension" else ""

        val outputFile = File(targetDir, "${mediaFileNameHelper.generateTimestampName()}$extensionWithDot")
        // When the resolver returns no stream, nothing is copied but the target file's URI is
        // still returned.
        contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(outputFile).use { output -> input.copyTo(output) }
        }
        return outputFile.toUri()
    }

    private fun getExtension(source: Uri, contentResolver: ContentResolver): String? {
        // Content URIs are resolved through their MIME type; other URIs take the extension from
        // the URI text, which can be empty.
        return if (source.scheme == ContentResolver.SCHEME_CONTENT) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(source))
        } else {
            MimeTypeMap.getFileExtensionFromUrl(source.toString())
        }
    }

    override fun buildEditorMusicEffect(
        trackData: TrackData,
        startOffsetMs: Long,
        startOffsetMsOnSource: Long,
        durationMs: Long,
        trackOffset: Long,
    ): MusicEffect {
        // fullDuration must be non-zero, since the modulo below would otherwise throw
        // ArithmeticException.
        val fullDuration = musicDataExtractor.extractDurationMs(trackData.localUri)

        // The remainder binds first: durationMs + (trackOffset % fullDuration). Example:
        // durationMs 50000, trackOffset 70000, fullDuration 30000 gives 50000 + 10000 = 60000, so
        // repeatCount is 2.0.
        val requestedDuration = durationMs + trackOffset % fullDuration

        var uri = trackData.localUri
        val repeatCount = requestedDuration.toDouble() / fullDuration
        // Looping only happens when playback looping is enabled and the requested span exceeds one
        // full pass of the track.
        if (musicPlaybackParams.shouldLoopPlayback && repeatCount > 1) {
            // The repeat path runs only for a track whose MIME type is WAV.
            val isWavFile = getMimeTypeByMetadataRetriever(
                uri = trackData.localUri,
                context = context
            )?.contains("wav") == true

            if (isWavFile) {
                // The repeated audio is written as a new timestamped WAV in the draft manager's
                // session folder.
                val result = repeatedAudioMaker.make(
                    file = uri.toFile(),
                    output = File(
                        draftManager.getStorageProvider().sessionDir,
                        "${mediaFileNameHelper.generateTimestampName()}.wav"
                    ),
                    repeatCount = repeatCount
                )

                // A null result falls back to the original track, which then plays without
                // repetition.
                uri = result?.toUri() ?: trackData.localUri
            }
        }

        // The length is only re-measured when a repeated file replaced the source; otherwise the
        // first measurement is reused.
        val sourceDuration = when {
            uri == trackData.localUri -> fullDuration
            else -> musicDataExtractor.extractDurationMs(uri)
        }
        // The effect never runs past its source. Example: no loop, durationMs 50000 and a 30000 ms
        // track give 30000.
        val duration = min(durationMs, sourceDuration)

        // The (possibly repeated) URI and its duration fill both the playback and source slots,
        // while the original local URI is passed last so the effect still knows the track it came
        // from.
        return EditorMusicEffect(
            ParcelUuid(trackData.id),
            uri,
            duration,
            startOffsetMsOnSource,
            startOffsetMs,
            1f,
            0,
            uri,
            duration,
            null,
            FadeEffect.EMPTY,
            trackData.title,
            sourceDuration,
            null,
            MusicEffectType.CAMERA_TRACK,
            trackData.artist,
            sourceUrl = trackData.localUri.toString()
        )
    }

    /**
     * The stored string is handed to EntryPoint.fromString as read, so an absent value is handled
     * there.
     */
    override fun getEntryPoint(): EntryPoint =
        EntryPoint.fromString(SessionJsonSerializer.deserializeEntryPoint(getSessionParamsFile()))

    override fun setEntryPoint(entryPoint: EntryPoint) {
        SdkLogger.debug(TAG, "Set entry point = $entryPoint")
        SessionJsonSerializer.serializeEntryPoint(getSessionParamsFile(), entryPoint.toString())
    }

    override fun getLastEditorSession(): Session? {
        // A null result means nothing was stored; a stored session whose list of sources is empty
        // also gives null.
        return SessionJsonSerializer.deserializeEditorSession(getSessionParamsFile())?.let {
            val restoredSources = it.sources.map { videoParams ->
                VideoRecordRange(
                    durationMs = videoParams.durationMs,
                    speed = Speed.X1.value,
                    sourceUri = videoParams.sourceUri,
                    playFromMs = videoParams.fromPositionMs,
                    playToMs = videoParams.toPositionMs,
                    rotation = videoParams.rotation,
                    type = videoParams.type,
                    pipApplied = videoParams.pipApplied,
                    additionalAudioSourceUri = videoParams.additionalAudioSourceUri,
                    containsAudio = videoParams.containsAudio
                )
            }
            (if (restoredSources.isEmpty()) null else Session(
                type = SessionType.EDITOR,
                sources = restoredSources,
                musicTrack = audioTrackHolder.value.audioTrack
            )).also { session ->
                SdkLogger.debug(TAG, "Last editor session = $session")
                // An empty stored session triggers clearEditorSession, which drops the editor data
                // but keeps trimmer data, track, aspect and entry point.
                if (session == null) {
                    clearEditorSession()
                }
            }
        }
    }

    override fun getLastTrimmerSession(): Session? {
        return SessionJsonSerializer.deserializeTrimmerSession(getSessionParamsFile())?.let {
            val restoredSources = it.sources.map { videoParams ->
                VideoRecordRange(
                    durationMs = videoParams.durationMs,
                    speed = Speed.X1.value,
                    sourceUri = videoParams.sourceUri,
                    playFromMs = videoParams.fromPositionMs,
                    playToMs = videoParams.toPositionMs,
                    rotation = videoParams.rotation,
                    type = videoParams.type,
                    pipApplied = videoParams.pipApplied,
                    additionalAudioSourceUri = videoParams.additionalAudioSourceUri,
                    containsAudio = videoParams.containsAudio
                )
            }
            (if (restoredSources.isEmpty()) null else Session(
                type = SessionType.TRIMMER,
                sources = restoredSources,
                musicTrack = audioTrackHolder.value.audioTrack
            )).also { session ->
                if (session == null) {
                    // An empty trimmer session is removed together with the stored volumes.
                    clearTrimmerSession()
                }
            }
        }
    }

    override fun saveCaptionsLanguage(captionsLanguage: CaptionsLanguage) {
        SessionJsonSerializer.serialize(getSessionParamsFile(), captionsLanguage = captionsLanguage)
    }

    override fun deserializeCaptionsLanguage(): CaptionsLanguage {
        // Falls back to ENGLISH when no language was saved.
        return SessionJsonSerializer.deserializeCaptionsLanguage(sessionFile, CaptionsLanguage.ENGLISH)
    }

    private fun logFileStructure() {
        // Dumps the session folder tree to the debug log after clearing or saving media.
        SdkLogger.debug(TAG, "Editor session file structure\n ${storageProviderFactory.getStorageProvider().sessionDir.editorDebugMessage()}")
    }
}
