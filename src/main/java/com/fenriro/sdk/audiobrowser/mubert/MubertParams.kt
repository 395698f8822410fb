package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonClass

const val REQUEST_TRACK = "RecordTrack"

/** Asks Mubert to generate a track (JSON-RPC style: a method and its params). */
@JsonClass(generateAdapter = true)
data class RequestTrackRequestParams(
    val method: String = REQUEST_TRACK,
    val params: RequestTrackParams
)

data class RequestTrackParams(val pat: String, val duration: Int)

/** Asks for the state of the generation tasks. */
@JsonClass(generateAdapter = true)
data class TrackStatusRequestParams(
    val method: String = REQUEST_TRACK_STATUS,
    val params: BaseParams
)

data class BaseParams(val pat: String)

/** The state of the generation tasks, or why it could not be read. */
data class TrackStatusResponse(val error: String?, val data: TrackStatusData?)

data class TrackStatusData(val tasks: List<TrackTask>)

data class TrackTask(val taskId: String, val statusCode: Int)

enum class GenerateStatus(val code: Int) { IN_PROGRESS(1), DONE(2) }
