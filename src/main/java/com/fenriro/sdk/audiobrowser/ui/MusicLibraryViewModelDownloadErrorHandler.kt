/*
 * Handles a failed track download for the view model by logging the track URI. It then reports the
 * failure in one of two ways, chosen by the exception type.
 */
package com.fenriro.sdk.audiobrowser.ui

import android.net.Uri
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ui.Event

private class MusicLibraryViewModelDownloadErrorHandler(
    private val trackUrl: Uri,
    private val viewModel: MusicLibraryViewModel,
) : (TrackLoadingException) -> Unit {

    override fun invoke(exception: TrackLoadingException) {
        SdkLogger.warning(TAG, "Cannot download audio track = $trackUrl")
        // A connection error sets the no-connection state directly with value. Any other exception
        // posts a one-shot MusicLibraryError action event.
        when (exception) {
            is TrackLoadingException.ConnectionError -> {
                viewModel._musicLibraryNoConnectionState.value = true
            }
            else -> {
                viewModel._musicLibraryAction.postValue(Event(MusicLibraryViewModel.MusicLibraryAction.MusicLibraryError))
            }
        }
    }

    private companion object {
        const val TAG = "MusicLibrary"
    }
}
