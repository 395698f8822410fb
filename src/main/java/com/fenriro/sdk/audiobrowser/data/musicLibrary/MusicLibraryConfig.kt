package com.fenriro.sdk.audiobrowser.data.musicLibrary

/**
 * Where the host's own music library answers: a URL per list (the ones with %s take a track id
 * or a category title), the page size and the parts that are offered.
 */
class MusicLibraryConfig(
    val homeUrl: String,
    val allTracksUrl: String,
    val favoriteTracksUrl: String,
    val addFavoriteTrackUrl: String,
    val removeFavoriteTrackUrl: String,
    val recentTrackUrl: String,
    val collectionsUrl: String,
    val genresUrl: String,
    val genreTracksUrl: String,
    val collectionTracksUrl: String,
    val searchTracksUrl: String,
    val tracksPerPage: Int = 20,
    private val favoritesEnabled: Boolean = true,
    private val recentEnabled: Boolean = true,
    private val searchEnabled: Boolean = true
) {
    fun isFavoritesEnabled() = favoritesEnabled

    fun isRecentEnabled() = recentEnabled

    fun isSearchEnabled() = searchEnabled
}
