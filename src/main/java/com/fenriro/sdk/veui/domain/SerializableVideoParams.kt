/*
 * SessionJsonSerializerHelper fills each source entry from one VideoRecordRange, renaming the play
 * range to from and to positions. Transitions are stored as plain strings.
 */
package com.fenriro.sdk.veui.domain

import android.net.Uri
import com.fenriro.sdk.core.domain.VideoSourceType

/** A session's clips and transitions, as the session file keeps them. */
data class SerializableVideoParams(
    val sources: List<SerializableVideoSourceParams>,
    val transitions: List<String>
) {
    data class SerializableVideoSourceParams(
        val sourceUri: Uri,
        val fromPositionMs: Long,
        val toPositionMs: Long,
        val durationMs: Long,
        val rotation: Int,
        val type: VideoSourceType,
        val pipApplied: Boolean,
        val additionalAudioSourceUri: Uri?,
        val containsAudio: Boolean
    )
}
