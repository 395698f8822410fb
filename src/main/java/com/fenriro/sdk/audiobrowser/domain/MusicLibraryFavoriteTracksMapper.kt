/*
 * Keeps the favorite flag on tracks in step with a favorites list. mapFavoriteTracks rebuilds each
 * track and marks it favorite when its trackData id appears in the list. validateFavoriteList
 * toggles a single track in that list, decided by the track's own flag rather than by whether it
 * is already in the list.
 */
package com.fenriro.sdk.audiobrowser.domain

import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData

internal class MusicLibraryFavoriteTracksMapper {

    fun mapFavoriteTracks(
        trackList: List<MusicLibraryData.Track>,
        favoriteList: List<MusicLibraryData.Track>?
    ): List<MusicLibraryData.Track> {
        return trackList.map { track ->
            with(track) {
                // A null favorites list gives false for every track.
                val newTrackData = trackData.copy(
                    isFavorite = favoriteList?.any { it.trackData.id == trackData.id } ?: false
                )

                copy(trackData = newTrackData)
            }
        }
    }
}

internal fun List<MusicLibraryData.Track>.validateFavoriteList(track: MusicLibraryData.Track): List<MusicLibraryData.Track> {
    return if (track.trackData.isFavorite) {
        filterNot { it.trackData.id == track.trackData.id }
    } else {
        mutableListOf<MusicLibraryData.Track>().apply {
            add(
                MusicLibraryData.Track(
                    track.trackData.copy(isFavorite = true),
                    track.isPlaying,
                    track.isDownloading
                )
            )
            addAll(this@validateFavoriteList)
        }
    }
}
