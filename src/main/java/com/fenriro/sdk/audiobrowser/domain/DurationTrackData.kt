/*
 * Parcelable track record with a UUID, a URI, a duration, a source and an optional fromMs to toMs
 * range. Both factories fill every field except the range, which stays 0 to 0.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.UUID

@Parcelize
data class DurationTrackData(
    val id: UUID,
    val title: String,
    val uri: Uri,
    val durationMs: Long,
    val source: TrackSource,
    val subtitle: String? = null,
    val fromMs: Long = 0L,
    val toMs: Long = 0L
) : Parcelable {
    companion object {
        /**
         * A null or empty id gets a random UUID. Any other value goes through UUID.fromString,
         * which throws IllegalArgumentException when the text is not in UUID form.
         */
        fun createRemote(
            id: String? = null,
            title: String,
            uri: Uri,
            durationMs: Long,
            subtitle: String? = null,
            imageUrl: String? = null
        ) = DurationTrackData(
            id = if (id.isNullOrEmpty()) UUID.randomUUID() else UUID.fromString(id),
            title = title,
            uri = uri,
            durationMs = durationMs,
            source = TrackSource.REMOTE,
            subtitle = subtitle
        )

        /**
         * Local tracks get a new random id on every call, so two calls with the same uri give
         * unequal objects.
         */
        fun createLocal(title: String, uri: Uri, durationMs: Long, subtitle: String? = null) =
            DurationTrackData(
                id = UUID.randomUUID(),
                title = title,
                uri = uri,
                durationMs = durationMs,
                source = TrackSource.LOCAL,
                subtitle = subtitle
            )
    }
}
