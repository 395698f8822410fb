/*
 * Implements CameraSessionHelper by holding the current Session as an immutable value that each
 * change replaces with a copy. saveRecording measures the recorded file and appends its
 * VideoDetails, deleteRecording drops a record and deletes its file, and clearAllRecordings pushes
 * the session onto a stack before starting an empty one. The free-space check estimates the needed
 * size from the duration at a fixed byte rate.
 */
package com.fenriro.sdk.ve.flow.session

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import com.fenriro.sdk.core.data.Session
import com.fenriro.sdk.core.data.SessionType
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.core.media.VideoDetails
import java.io.File
import java.util.Stack

/**
 * Holds the video-creation session: the camera's recordings, kept in the session's folder and
 * measured with [videoDurationExtractor].
 */
class SessionManager(
    private val context: Context,
    private val videoDurationExtractor: DurationExtractor
) : CameraSessionHelper {

    /**
     * Begins as an empty EDITOR session, and only this class reassigns it.
     */
    override var currentSession = newSession()
        private set

    override val lastSession = Stack<Session>()

    override var maxCameraVideoDuration: Long? = null
        private set

    override val cameraRecordingsStorage: File
        get() = File(context.filesDir, "video_session/camera").apply { mkdirs() }

    override fun saveMaxCameraVideoDuration(maxCameraVideoDuration: Long) {
        this.maxCameraVideoDuration = maxCameraVideoDuration
    }

    override fun saveRecording(
        recordedFileUri: Uri,
        recordingEffects: List<String>,
        isPipRecording: Boolean,
        videoType: VideoSourceType,
        isAudioPresented: Boolean,
        additionalAudioSourceUri: Uri?
    ) {
        // A duration the extractor cannot read is stored as 0 ms.
        val video = VideoDetails(
            sourceUri = recordedFileUri,
            durationMs = videoDurationExtractor.extract(recordedFileUri) ?: 0L,
            type = videoType,
            effects = recordingEffects,
            pipApplied = isPipRecording,
            containsAudio = isAudioPresented,
            additionalAudioSourceUri = additionalAudioSourceUri
        )
        currentSession = currentSession.copy(videoRecords = currentSession.videoRecords + video)
    }

    override fun deleteRecording(videoDetails: VideoDetails) {
        currentSession = currentSession.copy(videoRecords = currentSession.videoRecords - videoDetails)
        // Only file-scheme uris are deleted on disk, since toFile works only for them; other uris
        // are just removed from the list.
        if (videoDetails.sourceUri.scheme == "file") videoDetails.sourceUri.toFile().delete()
    }

    /**
     * Long divided by Float gives a Float: 60_000 ms at speed 2 needs more than 45,000,000 bytes
     * free, and speed 0 yields infinity, so the check fails.
     */
    override fun hasEnoughSpace(totalDurationMs: Long, speed: Float): Boolean =
        cameraRecordingsStorage.usableSpace > totalDurationMs / speed * BYTES_PER_MS

    /** Keeps the session as the last one and starts an empty one. */
    override fun clearAllRecordings(): Boolean {
        // Pushing before replacing keeps the cleared session reachable through lastSession.
        lastSession.push(currentSession)
        currentSession = newSession()
        return true
    }

    private fun newSession() = Session(SessionType.EDITOR, emptyList(), null)

    private companion object {
        /** About 12 Mbit/s of video. */
        const val BYTES_PER_MS = 1_500L
    }
}
