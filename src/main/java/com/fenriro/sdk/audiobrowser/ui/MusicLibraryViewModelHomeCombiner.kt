/*
 * Merges the featured and favorite loading results into the view model's home state. When featured
 * data loaded, a successful favorites result replaces the cached favorite list. The popular tracks
 * are then mapped against that list and posted as home data, and the placeholder returns to Idle.
 * Otherwise the error handling is told whether earlier home data is still cached.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryFeaturedData
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryLoadingStatus
import com.fenriro.sdk.audiobrowser.data.musicLibrary.asTracks
import com.fenriro.sdk.audiobrowser.data.musicLibrary.isNullOrEmpty
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack
import com.fenriro.sdk.core.ext.SdkLogger

private class MusicLibraryViewModelHomeCombiner(private val viewModel: MusicLibraryViewModel) {

    suspend operator fun invoke(
        featuredStatus: MusicLibraryLoadingStatus,
        favoriteStatus: MusicLibraryLoadingStatus
    ) {
        if (featuredStatus is MusicLibraryLoadingStatus.SuccessLoadFeatured) {
            (favoriteStatus as? MusicLibraryLoadingStatus.Success)?.apply {
                val favoriteTracks = mutableListOf<MusicLibraryTrack>()
                favoriteTracks.addAll(trackList.asTracks())
                // This is set with value rather than postValue, so the mapping just below reads
                // the new list at once.
                viewModel._favoriteTracksData.value = favoriteTracks
            }
            // Only the first field is replaced; the rest of the featured data is kept
            viewModel._homeData.postValue(
                featuredStatus.featuredData.copy(
                    viewModel.favoriteTracksMapper.mapFavoriteTracks(
                        featuredStatus.featuredData.popularTracks,
                        viewModel._favoriteTracksData.value,
                    )
                )
            )
            viewModel._musicLibraryProgressState.postValue(MusicLibraryViewModel.MusicLibraryPlaceholderState.Idle)
        } else {
            SdkLogger.warning(TAG, "Cannot load featured data")
            // The cast gives null when nothing is cached or the value has another type. The
            // imported isNullOrEmpty extension then decides whether cached data counts as present.
            val isCachedDataExist = !(viewModel._homeData.value as? MusicLibraryFeaturedData).isNullOrEmpty()
            viewModel.proceedLoadingError(featuredStatus, isCachedDataExist)
        }
    }

    private companion object {
        const val TAG = "MusicLibrary"
    }
}
