/*
 * Casts mixed entry lists to one subtype and builds copies of track lists with state flags
 * cleared.
 */
package com.fenriro.sdk.audiobrowser.data.musicLibrary

/**
 * Any Category entry in the list makes this cast throw ClassCastException.
 */
fun List<MusicLibraryData>.asTracks() = this.map { it as MusicLibraryData.Track }
fun List<MusicLibraryData>.asCategories() = this.map { it as MusicLibraryData.Category }
fun List<MusicLibraryData.Track>.resetDownloading() = this.map {
    it.copy(
        isDownloading = false
    )
}

fun List<MusicLibraryData.Track>.resetPlaying() = this.map {
    it.copy(
        isDownloading = false,
        isPlaying = false
    )
}
