/*
 * Handles a successful track download by logging the track URI and passing the updated track from
 * the download to the view model's extractRawData. It keeps no state beyond these two constructor
 * values.
 */
package com.fenriro.sdk.audiobrowser.ui

import android.net.Uri
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack
import com.fenriro.sdk.core.ext.SdkLogger

private class MusicLibraryViewModelDownloadSuccessHandler(
    private val trackUrl: Uri,
    private val viewModel: MusicLibraryViewModel,
) : (MusicLibraryTrack) -> Unit {

    override fun invoke(updatedTrackData: MusicLibraryTrack) {
        SdkLogger.debug(TAG, "Audio track is downloaded successfully = $trackUrl")
        viewModel.extractRawData(updatedTrackData)
    }

    private companion object {
        const val TAG = "MusicLibrary"
    }
}
