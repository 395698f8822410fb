/*
 * Toggles a track's favorite state through the view model's track loader, then refreshes the view
 * model's favorite and track lists. The track is added when its data is not marked favorite and
 * removed otherwise. A failure logs a warning and posts a one-shot error snackbar event. On
 * success the cached favorite list is first adjusted locally with validateFavoriteList, then
 * favorites are reloaded from the loader and, if that reload succeeds, they replace the cached
 * list.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryLoadingStatus
import com.fenriro.sdk.audiobrowser.data.musicLibrary.asTracks
import com.fenriro.sdk.audiobrowser.domain.validateFavoriteList
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ui.Event

private class MusicLibraryViewModelBookmarkTapHandler(
    private val track: MusicLibraryData.Track,
    private val handleFavoriteData: Boolean,
    private val viewModel: MusicLibraryViewModel
) {

    suspend operator fun invoke() {
        val result =
            if (!track.trackData.isFavorite) {
                viewModel.musicLibraryTrackLoader.requestAddTrackToFavorites(track.trackData)
            } else {
                // On the remove path with handleFavoriteData set, the selection is cancelled
                // before the remove request is sent.
                if (handleFavoriteData) viewModel.cancelSelectedFavoriteTrack(track)
                viewModel.musicLibraryTrackLoader.requestRemoveTrackFromFavorites(track.trackData)
            }

        when (result) {
            is Result.Failure -> {
                SdkLogger.warning(TAG, "Cannot ADD or REMOVE favorite track: check auth token!")
                viewModel._errorSnackbarData.postValue(Event(true))
            }
            is Result.Data -> {
                // The local update lets the lists refresh before the reload returns; a null cached
                // list stays null because of the safe call.
                viewModel._favoriteTracksData.value = viewModel._favoriteTracksData.value?.validateFavoriteList(track)
                viewModel.updateTrackLists()

                // Any status other than Success leaves the locally adjusted list as it is.
                val favoriteStatus =
                    viewModel.loadFavoriteTracksInternal()

                (favoriteStatus as? MusicLibraryLoadingStatus.Success)?.apply {
                    // With handleFavoriteData set, the selection is cancelled again here, on both
                    // the add and remove paths, before the reloaded list is stored.
                    if (handleFavoriteData) viewModel.cancelSelectedFavoriteTrack(track)
                    viewModel._favoriteTracksData.value = trackList.asTracks()
                    viewModel.updateTrackLists()
                }
            }
        }
    }

    private companion object {
        const val TAG = "MusicLibrary"
    }
}
