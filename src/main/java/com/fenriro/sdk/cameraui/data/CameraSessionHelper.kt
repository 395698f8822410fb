/*
 * Defines the camera module's contract for session storage: the current session, a stack of
 * earlier sessions, an optional maximum video duration, and a recordings directory, plus
 * operations to save, delete and clear recordings.
 */
package com.fenriro.sdk.cameraui.data

import android.net.Uri
import com.fenriro.sdk.core.data.Session
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.media.VideoDetails
import java.io.File
import java.util.Stack

interface CameraSessionHelper {

	val currentSession: Session

	val lastSession: Stack<Session>

	val maxCameraVideoDuration: Long?

	val cameraRecordingsStorage: File

	fun saveMaxCameraVideoDuration(maxCameraVideoDuration: Long)

	fun saveRecording(
		recordedFileUri: Uri,
		recordingEffects: List<String>,
		isPipRecording: Boolean,
		videoType: VideoSourceType,
		isAudioPresented: Boolean,
		additionalAudioSourceUri: Uri?
	)

	fun deleteRecording(videoDetails: VideoDetails)

	/**
	 * speed defaults to 1f, so callers can omit it when checking normal-speed recordings.
	 */
	fun hasEnoughSpace(totalDurationMs: Long, speed: Float = 1f): Boolean

	fun clearAllRecordings(): Boolean

}
