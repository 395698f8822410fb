/*
 * Reports a library load result: either a failure with its exception, a plain entry list, or the
 * featured sections.
 */
package com.fenriro.sdk.audiobrowser.data.musicLibrary

import com.fenriro.sdk.audiobrowser.data.TrackLoadingException

sealed class MusicLibraryLoadingStatus {
    data class Error(val error: TrackLoadingException) : MusicLibraryLoadingStatus()
    data class Success(val trackList: List<MusicLibraryData>) : MusicLibraryLoadingStatus()
    data class SuccessLoadFeatured(val featuredData: MusicLibraryFeaturedData) : MusicLibraryLoadingStatus()
}
