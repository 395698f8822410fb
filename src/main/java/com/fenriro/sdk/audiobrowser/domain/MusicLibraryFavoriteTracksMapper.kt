package com.fenriro.sdk.audiobrowser.domain

import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData

internal class MusicLibraryFavoriteTracksMapper {

    /**
     * Returns copies in the same order. A track is marked favorite when its id appears in
     * favoriteList, and none are marked when the list is null.
     */
    fun mapFavoriteTracks(
        trackList: List<MusicLibraryData.Track>,
        favoriteList: List<MusicLibraryData.Track>?
    ): List<MusicLibraryData.Track> {
        return trackList.map { track ->
            with(track) {
                val newTrackData = trackData.copy(
                    isFavorite = favoriteList?.any { it.trackData.id == trackData.id } ?: false
                )

                copy(trackData = newTrackData)
            }
        }
    }
}
