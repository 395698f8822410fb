/*
 * Reads the theme list as a string and parses it, and copies a streamed download into a file,
 * creating the file's folder first.
 */
package com.fenriro.sdk.ve.data.autocut

import java.io.File

class AutoCutDataSource(
    private val apiService: AutoCutApiService,
    private val parser: AutoCutThemesJsonParser
) {
    suspend fun loadThemes(): List<AutoCutThemeData> = parser.parse(apiService.autoCutApi.getThemes().string())

    /** Writes the file at [url] to [file]; a failed download leaves no file. */
    suspend fun download(url: String, file: File) {
        try {
            apiService.autoCutApi.downloadFile(url).byteStream().use { input ->
                file.parentFile?.mkdirs()
                file.outputStream().use { input.copyTo(it) }
            }
        } catch (e: Exception) {
            // A partial file is removed before rethrowing, so the repository's exists check never
            // takes it for a finished track.
            file.delete()
            throw e
        }
    }
}
