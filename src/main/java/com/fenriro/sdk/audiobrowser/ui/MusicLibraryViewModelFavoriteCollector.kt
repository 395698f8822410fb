/*
 * Emits exactly one value into a flow: the favorite-track status returned by the view model's
 * loadFavoriteTracksInternal.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryLoadingStatus
import kotlinx.coroutines.flow.FlowCollector

private class MusicLibraryViewModelFavoriteCollector(private val viewModel: MusicLibraryViewModel) {

    suspend operator fun invoke(collector: FlowCollector<MusicLibraryLoadingStatus>) {
        collector.emit(viewModel.loadFavoriteTracksInternal())
    }
}
