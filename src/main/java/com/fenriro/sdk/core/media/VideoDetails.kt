package com.fenriro.sdk.core.media

import android.net.Uri
import com.fenriro.sdk.core.domain.VideoSourceType

/**
 * A clip of the session: its file, length, where it came from, the effects it was recorded with,
 * and for a photo clip the picture it was made of.
 */
data class VideoDetails(
    val sourceUri: Uri,
    val durationMs: Long,
    val type: VideoSourceType = VideoSourceType.CAMERA,
    val effects: List<String> = emptyList(),
    val pipApplied: Boolean = false,
    val containsAudio: Boolean = true,
    val additionalAudioSourceUri: Uri? = null
) {
    var imageSourceUri: Uri? = null
}
