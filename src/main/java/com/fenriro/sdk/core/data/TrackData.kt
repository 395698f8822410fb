package com.fenriro.sdk.core.data

import android.net.Uri
import java.util.UUID

/**
 * A music track: its file, the part of it used ([fromMs] to [toMs]) and what is shown of it.
 */
data class TrackData(
    val id: UUID,
    val title: String,
    val localUri: Uri,
    val fromMs: Long,
    val toMs: Long,
    val artist: String? = null,
    val coverUrl: String? = null,
    val sourceUrl: String? = null,
    val subtitle: String? = null
) {
    fun durationMs(): Long = toMs - fromMs
}
