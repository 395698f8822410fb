/*
 * Handles a finished track download: it logs the track URL at debug level and passes the updated
 * track data to the model's extractRawData.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe

import android.net.Uri

import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack
import com.fenriro.sdk.core.ext.SdkLogger

internal class TrackDownloadSuccess(
    private val trackUrl: Uri,
    private val model: SoundstripeViewModel,
) : (MusicLibraryTrack) -> Unit {

    override fun invoke(updatedTrackData: MusicLibraryTrack) {
        SdkLogger.debug("SoundstripeViewModel", "Audio track is downloaded successfully = $trackUrl")
        model.extractRawData(updatedTrackData)
    }

}
