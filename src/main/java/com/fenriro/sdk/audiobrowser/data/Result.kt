package com.fenriro.sdk.audiobrowser.data

/**
 * The outcome of a catalogue call: its data, or why it failed.
 */
sealed class Result<out T> {
    data class Data<T>(val data: T) : Result<T>()
    data class Failure(val exception: TrackLoadingException) : Result<Nothing>()
}
