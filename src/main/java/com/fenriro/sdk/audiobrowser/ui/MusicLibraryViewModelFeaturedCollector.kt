/*
 * Emits exactly one value into a flow: the featured-content status returned by the view model's
 * getFeaturedInternal.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryLoadingStatus
import kotlinx.coroutines.flow.FlowCollector

private class MusicLibraryViewModelFeaturedCollector(private val viewModel: MusicLibraryViewModel) {

    suspend operator fun invoke(collector: FlowCollector<MusicLibraryLoadingStatus>) {
        collector.emit(viewModel.getFeaturedInternal())
    }
}
