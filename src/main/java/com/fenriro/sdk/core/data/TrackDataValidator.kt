package com.fenriro.sdk.core.data

import android.net.Uri
import com.fenriro.sdk.core.domain.MusicDataExtractor

/**
 * Checks that a picked track can be read and is long enough to be used.
 */
class TrackDataValidator(private val musicDataExtractor: MusicDataExtractor) {

    fun validateByUri(uri: Uri, minDurationMs: Long): TrackDataValidationResult {
        val durationMs = musicDataExtractor.extractDurationMs(uri)
        return when {
            durationMs <= 0 -> TrackDataValidationResult.UNREADABLE
            durationMs < minDurationMs -> TrackDataValidationResult.TOO_SHORT
            else -> TrackDataValidationResult.ACCEPTABLE
        }
    }
}

enum class TrackDataValidationResult { ACCEPTABLE, TOO_SHORT, UNREADABLE }
