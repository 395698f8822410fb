package com.fenriro.sdk.audiobrowser.data.musicLibrary

data class MusicLibraryFeaturedData(
    val popularTracks: List<MusicLibraryData.Track>,
    val collectionsList: List<MusicLibraryData.Category>,
    val genresList: List<MusicLibraryData.Category>
) {
    /**
     * True when any one of the three lists has items; false only when all are empty.
     */
    val isNotEmpty: Boolean
        get() = popularTracks.isNotEmpty() || collectionsList.isNotEmpty() || genresList.isNotEmpty()
}

/**
 * True when there is no featured data or all three lists are empty.
 */
fun MusicLibraryFeaturedData?.isNullOrEmpty(): Boolean = this == null || !isNotEmpty
