/*
 * Downloads a track through SdkDownloadManager.download and reports the outcome through callbacks.
 * On success with a non-empty Uri, the callback gets a copy that points at the downloaded file and
 * is marked LOCAL. An EMPTY Uri passes the track through unchanged, and a failure is forwarded
 * with its TrackLoadingException.
 */
package com.fenriro.sdk.audiobrowser.ext

import android.net.Uri
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.SdkDownloadManager
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.domain.DurationTrackData
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack
import com.fenriro.sdk.audiobrowser.domain.TrackSource

internal suspend fun SdkDownloadManager.downloadTrackInternal(
    trackData: DurationTrackData,
    categoryName: String? = null,
    success: (DurationTrackData) -> Unit,
    fail: (TrackLoadingException) -> Unit
) {
    // Title "Blue" gives "Jazz_Blue" with category "Jazz"; without a category it gives "Blue -
    // Band" with subtitle "Band", and "Blue" when the subtitle is null or empty.
    val fileName = categoryName?.let {
        "$categoryName" + "_" + trackData.title
    } ?: if (trackData.subtitle.isNullOrEmpty()) {
        trackData.title
    } else {
        "${trackData.title} - ${trackData.subtitle}"
    }
    when (val downResult = download(trackData.uri, fileName)) {
        is Result.Data -> {
            success(
                if (downResult.data != Uri.EMPTY) {
                    trackData.copy(
                        title = categoryName?.let { fileName } ?: trackData.title,
                        uri = downResult.data,
                        source = TrackSource.LOCAL,
                    )
                } else {
                    trackData
                })
        }
        is Result.Failure -> fail(downResult.exception)
    }
}

internal suspend fun SdkDownloadManager.downloadTrackInternal(
    trackData: MusicLibraryTrack,
    success: (MusicLibraryTrack) -> Unit,
    fail: (TrackLoadingException) -> Unit
) {
    // This overload names the file by the title alone.
    when (val downResult = download(trackData.uri, trackData.title)) {
        is Result.Data -> {
            success(
                if (downResult.data != Uri.EMPTY) {
                    trackData.copy(
                        uri = downResult.data,
                        trackSource = TrackSource.LOCAL
                    )
                } else {
                    trackData
                })
        }
        is Result.Failure -> fail(downResult.exception)
    }
}
