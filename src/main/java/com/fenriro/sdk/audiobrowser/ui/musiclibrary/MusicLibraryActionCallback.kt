/*
 * Receives music library navigation actions: opening one category or genre, or the full list of
 * either.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory

interface MusicLibraryActionCallback {
    fun onOpenCategory(category: MusicLibraryCategory)
    fun onOpenAllCategories()
    fun onOpenGenre(category: MusicLibraryCategory)
    fun onOpenAllGenres()
}
