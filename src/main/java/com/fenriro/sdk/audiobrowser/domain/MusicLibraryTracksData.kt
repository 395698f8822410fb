/*
 * Holds one page of loaded tracks and the next page's parameters, which may be null.
 */
package com.fenriro.sdk.audiobrowser.domain

import com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader.PageParams

internal data class MusicLibraryTracksData(
    val tracks: List<MusicLibraryTrack>,
    val nextPage: PageParams?
)
