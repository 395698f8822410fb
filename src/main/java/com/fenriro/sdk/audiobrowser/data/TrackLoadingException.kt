package com.fenriro.sdk.audiobrowser.data

/**
 * Why tracks or categories could not be loaded.
 */
sealed class TrackLoadingException(message: String) : Exception(message) {
    class ConnectionError : TrackLoadingException("No connection")
    class ClientError : TrackLoadingException("Client error")
    class Unknown : TrackLoadingException("Unknown error")
    class TracksNotFound : TrackLoadingException("Tracks not found")
    class CategoriesNotFound : TrackLoadingException("Categories not found")
}
