/*
 * Loads one track's metadata from the Soundstripe API by id and maps it into an AutoCutTrackInfo,
 * logging the request and how long it took. The title comes from the response's main data. Artist
 * name, cover image, MP3 link and duration come from its included entries. Any Throwable is logged
 * as a warning and turns into a null result.
 */
package com.fenriro.sdk.audiobrowser.autocut

import android.os.SystemClock
import com.fenriro.sdk.audiobrowser.soundstripeTrackLoader.SoundstripeApiService
import com.fenriro.sdk.core.data.autocut.AutoCutTrackInfo
import com.fenriro.sdk.core.data.autocut.AutoCutTrackLoader
import com.fenriro.sdk.core.ext.SdkLogger

class AutoCutTrackLoaderSoundstripe(
    private val soundstripeApi: SoundstripeApiService
) : AutoCutTrackLoader {
    override suspend fun getTrackInfo(trackId: String): AutoCutTrackInfo? {
        val startTime = SystemClock.elapsedRealtime()
        var trackInfo: AutoCutTrackInfo? = null

        try {
            SdkLogger.debug("AutoCut", "Loading track info = $trackId")
            val response = soundstripeApi.soundstripeApi.getTrackById(trackId)
            // Only the first included entry of each type is used; when none exists, the fields
            // taken from it stay null.
            val artistInfo = response.included.find { it.type == "artists" }
            val audioFileInfo = response.included.find { it.type == "audio_files" }
            // Duration is multiplied by 1000 and truncated to Long, so 12.5 becomes 12500, and it
            // is 0 when the audio file entry or its duration is missing.
            trackInfo = AutoCutTrackInfo(
                title = response.data.attributes.title,
                artistName = artistInfo?.attributes?.name,
                coverLink = artistInfo?.attributes?.image,
                mp3TrackLink = audioFileInfo?.attributes?.versions?.mp3,
                duration = (audioFileInfo?.attributes?.duration ?: 0.0).times(1000L).toLong()
            )

            val loadingTime = SystemClock.elapsedRealtime() - startTime
            SdkLogger.debug("AutoCut", "Loaded track info = $trackId, time = $loadingTime, result = $trackInfo")
            return trackInfo
        } catch (e: Throwable) {
            SdkLogger.warning("AutoCut", "Cannot get track info = $trackId", e)
        }

        return null
    }
}
