package com.fenriro.sdk.core.data

import android.net.Uri
import androidx.annotation.StringRes
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.core.ui.R

enum class TrackDataValidationResult(@StringRes val descriptionRes: Int?) {
    ACCEPTABLE(null),
    UNREADABLE(R.string.err_track_unreadable),
    TOO_SHORT(R.string.err_track_too_short)
}

/** Accepts a track that can be read and lasts at least the given time. */
class TrackDataValidator(private val audioDurationExtractor: DurationExtractor) {

    fun validateByUri(uri: Uri, minDurationMs: Long): TrackDataValidationResult {
        val duration = audioDurationExtractor.extract(uri) ?: return TrackDataValidationResult.UNREADABLE
        return if (duration < minDurationMs) TrackDataValidationResult.TOO_SHORT else TrackDataValidationResult.ACCEPTABLE
    }
}
