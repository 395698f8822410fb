package com.fenriro.sdk.core.domain

/** The camera's music track, as the session file keeps it. */
data class SerializableCameraTrackParams(
    val id: String,
    val title: String,
    val uri: String,
    val artist: String?
)
