/*
 * Handles a failed track download by logging the track URL. A connection error then sets the
 * model's no-connection state to true. Any other exception instead posts a MusicLibraryError
 * action, wrapped in Event, to the model's action stream.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe

import android.net.Uri

import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ui.Event

internal class TrackDownloadError(
    private val trackUrl: Uri,
    private val model: SoundstripeViewModel
) : (TrackLoadingException) -> Unit {

    override fun invoke(exception: TrackLoadingException) {
        SdkLogger.warning("SoundstripeViewModel", "Error while downloading audio track = $trackUrl")
        if (exception is TrackLoadingException.ConnectionError) {
            model._musicLibraryNoConnectionState.value = true
        } else {
            model._musicLibraryAction.postValue(Event(SoundstripeViewModel.SoundstripeAction.MusicLibraryError))
        }
    }

}
