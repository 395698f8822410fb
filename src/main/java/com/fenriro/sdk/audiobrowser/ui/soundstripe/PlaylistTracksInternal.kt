/*
 * Loads one page of tracks, either by a category tag plus the playlist title or by the playlist
 * id, and converts the loader's result into a loading status. Returned tracks are flagged when
 * their id matches the model's selected track. An empty page becomes a TracksNotFound error, and a
 * failure passes the loader's exception through.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe

import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryLoadingStatus
import com.fenriro.sdk.audiobrowser.data.soundstripe.SoundstripeCategory
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory

internal suspend fun getPlaylistTracksInternal(
    soundstripeTag: SoundstripeCategory?,
    model: SoundstripeViewModel,
    playlist: MusicLibraryCategory,
    pageNumber: Int
): MusicLibraryLoadingStatus = with(
    if (soundstripeTag != null) model.soundstripeTrackLoader.loadTracksByTag(
        soundstripeTag.id,
        playlist.title,
        pageNumber
    ) else model.soundstripeTrackLoader.loadPlaylistTracks(
        playlist.id,
        pageNumber
    )
) {
    when (this) {
        is Result.Data -> {
            with(data.tracks.map {
                MusicLibraryData.Track(
                    it,
                    it.id == model.selectedTrack?.trackData?.id,
                    false
                )
            }) {
                // Stored before the empty check, so an empty page still updates the next-page
                // parameters.
                model.nextPageParams = data.nextPage
                if (isNotEmpty()) {
                    MusicLibraryLoadingStatus.Success(this)
                } else {
                    MusicLibraryLoadingStatus.Error(TrackLoadingException.TracksNotFound())
                }
            }
        }

        is Result.Failure -> MusicLibraryLoadingStatus.Error(this.exception)
    }
}
