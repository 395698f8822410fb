/*
 * Downloads the resource zip to storageDir/bnb-resources.zip through one shared
 * FenriroResourceApiService and reports success as a Boolean. Every exception is logged and turned
 * into false, so callers never see a throw. The response is streamed, and the free space is
 * checked before anything is written.
 */
package com.fenriro.sdk.effectplayer.adapter

import android.os.StatFs

import com.fenriro.sdk.core.ext.SdkLogger

import java.io.File

import okhttp3.ResponseBody

import retrofit2.HttpException

object FenriroSdkResourcesDownloader {
    const val TAG = "FenriroDownloader"

    private val apiService = FenriroResourceApiService()

    suspend fun download(
        storageDir: File,
        url: String
    ): Boolean {
        try {
            SdkLogger.debug(TAG, "Download, storageDir = $storageDir, url = $url")
            val resources: ResponseBody = apiService.resourcesApi.download(url)

            // Requires twice the body size to be free; a 50 MB body needs 100 MB. An unknown
            // length, reported as -1, gives -2, which passes the check.
            val freeSpace = StatFs(storageDir.path).availableBytes
            if (resources.contentLength() * 2 > freeSpace) {
                SdkLogger.warning(TAG, "Not enough disk space!")
                // Closing the body releases the streamed connection that was never read.
                resources.close()
                return false
            }

            // This name must match RESOURCES_ZIP, because EffectPlayerResourceManager reads the
            // zip from there in download mode.
            val dest = File(storageDir.absolutePath + "/bnb-resources.zip")

            SdkLogger.debug(TAG, "Download file = $dest")

            try {
                resources.byteStream().use {
                    dest.outputStream().use { outputStream ->
                        it.copyTo(outputStream)
                    }
                }
            } catch (e: Exception) {
                SdkLogger.warning(TAG, "Cannot write effect to memory", e)
                return false
            }

            SdkLogger.debug(TAG, "Downloaded!")
            return true
        } catch (e: HttpException) {
            SdkLogger.warning(TAG, "Cannot download SDK resources due to HTTP reason", e)
            return false
        } catch (e: Exception) {
            SdkLogger.warning(TAG, "Cannot download resources", e)
            return false
        }
    }
}
