/*
 * Converts a loader track response into a remote MusicLibraryTrack, parsing url into a Uri and
 * also keeping it as sourceUrl.
 */
@file:JvmName("MusicLibraryTrackKt")

package com.fenriro.sdk.audiobrowser.domain

import android.net.Uri
import com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader.MusicLibraryTrackResponse
import com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader.parseNsToMs

/**
 * durationMs and toMs come from the same duration conversion, so the playable range runs from 0 to
 * the full track length.
 */
internal fun MusicLibraryTrackResponse.mapToMusicLibraryTrack(isFavorite: Boolean): MusicLibraryTrack =
    MusicLibraryTrack(
        id = trackId,
        title = title,
        uri = Uri.parse(url),
        imageUrl = imageUrl,
        durationMs = parseNsToMs(duration),
        trackSource = TrackSource.REMOTE,
        subtitle = subtitle,
        isFavorite = isFavorite,
        fromMs = 0L,
        toMs = parseNsToMs(duration),
        sourceUrl = url
    )
