/*
 * Downloads an audio track from a remote URI into the current draft's audio directory and reports
 * the outcome as a Result instead of throwing. download names the target from the caller's
 * fileName plus the remote extension. Then, on the IO dispatcher, it waits a fixed pause, fetches
 * the body through the Mubert API and streams it into the file. Errors are sorted three ways: HTTP
 * failures go through ApiExceptionParser with their status code, a missing network becomes
 * ConnectionError, and any other exception becomes Unknown. Each of these branches deletes the
 * target file first.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.net.Uri
import androidx.core.net.toUri
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.SdkDownloadManager
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.mubert.ApiException
import com.fenriro.sdk.audiobrowser.mubert.MubertApiService
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ext.saveToFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.io.File

internal class MubertDownloader(
    private val mubertApiService: MubertApiService,
    private val draftManager: DraftManager,
    private val exceptionParser: ApiExceptionParser,
) : SdkDownloadManager {

    override suspend fun download(remoteUri: Uri, fileName: String): Result<Uri> {
        // Keeps the remote extension: a last segment of "beat.wav" with fileName "t1" gives
        // "t1.wav".
        // Without a path segment, or a dot in it, there is no extension to keep, and the name stays
        // bare.
        val extension = remoteUri.lastPathSegment?.substringAfterLast('.', "")
            ?.takeIf { it.isNotEmpty() }?.let { ".$it" }.orEmpty()
        // The path is resolved before the switch to IO and is the same one used for writing and
        // for cleanup in every catch branch.
        val dstFile = File(draftManager.getStorageProvider().audioDir, "$fileName$extension")
        return withContext(Dispatchers.IO) {
            return@withContext try {
                delay(DOWNLOADING_DELAY)
                val body: ResponseBody = mubertApiService.getMubertApi().downloadFile(remoteUri.toString())
                // An existing file with this name is kept rather than recreated, and saveToFile
                // then writes the downloaded bytes to it.
                if (!dstFile.exists()) {
                    dstFile.createNewFile()
                }
                body.byteStream().saveToFile(dstFile.absolutePath)
                Result.Data(dstFile.toUri())
            } catch (e: HttpException) {
                SdkLogger.warning(LOG_TAG, "Error while downloading music track: ${e.message}")
                // The delete also removes a file that existed under this name before the call, not
                // only a partial write.
                dstFile.delete()
                Result.Failure(exceptionParser.parse(ApiException(e.code(), e.message())))
            } catch (e: VideoEditorNetworkUnavailableException) {
                SdkLogger.warning(LOG_TAG, "Error while downloading music track: ${e.message}")
                dstFile.delete()
                Result.Failure(TrackLoadingException.ConnectionError())
            } catch (e: Exception) {
                SdkLogger.warning(LOG_TAG, "Error while downloading music track: ${e.message}")
                dstFile.delete()
                Result.Failure(TrackLoadingException.Unknown())
            }
        }
    }

    private companion object {
        const val LOG_TAG = "MubertDownloader"
        // Pause before the download starts
        private const val DOWNLOADING_DELAY = 500L
    }
}
