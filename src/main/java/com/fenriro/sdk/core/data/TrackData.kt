package com.fenriro.sdk.core.data

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.UUID

/**
 * A music track: its file, the part of it used ([fromMs] to [toMs]) and what is shown of it.
 */
@Parcelize
data class TrackData(
    val id: UUID,
    val title: String,
    val localUri: Uri,
    val artist: String? = null,
    val fromMs: Long = 0L,
    val toMs: Long = 0L,
    val coverUrl: String? = null,
    val sourceUrl: String? = null,
    val subtitle: String? = null
) : Parcelable {
    fun durationMs(): Long = toMs - fromMs
}
