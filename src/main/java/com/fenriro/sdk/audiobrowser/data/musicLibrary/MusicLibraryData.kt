/*
 * Represents each music library list entry as either a track with playing and downloading flags or
 * a category, so one list can hold both.
 */
package com.fenriro.sdk.audiobrowser.data.musicLibrary

import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack

sealed class MusicLibraryData {

    data class Track(
        val trackData: MusicLibraryTrack,
        val isPlaying: Boolean,
        val isDownloading: Boolean
    ) : MusicLibraryData()

    data class Category(val trackCategory: MusicLibraryCategory) : MusicLibraryData()
}
