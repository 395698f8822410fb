/*
 * Downloads a music library track into the current draft's audio directory and returns the local
 * file URI wrapped in a Result. The target is always named fileName plus ".mp3", whatever the
 * remote URI's extension. The fetch runs on the IO dispatcher with no pause before it, and the
 * response body is streamed into the file. HTTP errors are mapped by ApiExceptionParser from their
 * status code, a missing network becomes ConnectionError, and any other exception becomes Unknown,
 * with the target file deleted in each case.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.net.Uri
import androidx.core.net.toUri
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.SdkDownloadManager
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.mubert.ApiException
import com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader.MusicLibraryApiService
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ext.saveToFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.io.File

internal class MusicLibraryDownloader(
    private val musicLibraryApiService: MusicLibraryApiService,
    private val draftManager: DraftManager,
    private val exceptionParser: ApiExceptionParser,
) : SdkDownloadManager {

    override suspend fun download(remoteUri: Uri, fileName: String): Result<Uri> {
        // With fileName "t1" the file is "t1.mp3", and a name that already ends in ".mp3" gets a
        // second suffix.
        val dstFile = File(draftManager.getStorageProvider().audioDir, "$fileName.mp3")
        return withContext(Dispatchers.IO) {
            return@withContext try {
                val body: ResponseBody = musicLibraryApiService.musicLibraryApi.downloadFile(remoteUri.toString())
                if (!dstFile.exists()) {
                    dstFile.createNewFile()
                }
                body.byteStream().saveToFile(dstFile.absolutePath)
                Result.Data(dstFile.toUri())
            } catch (e: HttpException) {
                SdkLogger.warning(LOG_TAG, "Error while downloading track: ${e.message}")
                // Because the path is reused, this also removes any earlier file of the same name.
                dstFile.delete()
                Result.Failure(exceptionParser.parse(ApiException(e.code(), e.message())))
            } catch (e: VideoEditorNetworkUnavailableException) {
                SdkLogger.warning(LOG_TAG, "Error while downloading track: ${e.message}")
                dstFile.delete()
                Result.Failure(TrackLoadingException.ConnectionError())
            } catch (e: Exception) {
                SdkLogger.warning(LOG_TAG, "Error while downloading track: ${e.message}")
                dstFile.delete()
                Result.Failure(TrackLoadingException.Unknown())
            }
        }
    }

    private companion object {
        const val LOG_TAG = "MusicLibraryDownloader"
    }

}
