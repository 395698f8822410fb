package com.fenriro.sdk.core.data

import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.export.VideoExporter
import com.fenriro.sdk.export.data.ExportBundleProvider
import com.fenriro.sdk.export.data.ExportSessionHelper
import com.fenriro.sdk.ve.flow.ExportResultHandler
import com.fenriro.sdk.veui.data.ExportParamsHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Exports the session that the editor prepared ([ExportParamsHolder]) to a video file, keeps its
 * drafts ([ExportSessionHelper]) and hands the result to [ExportResultHandler].
 */
class SessionExportManager(
    private val exportParamsHolder: ExportParamsHolder,
    private val videoExporter: VideoExporter,
    private val exportBundleProvider: ExportBundleProvider,
    private val exportSessionHelper: ExportSessionHelper,
    private val exportResultHandler: ExportResultHandler
) {

    fun export(scope: CoroutineScope): Job = scope.launch {
        val result = runCatching {
            val params = checkNotNull(exportParamsHolder.exportTaskParams) { "No export parameters" }
            val video = withContext(CoroutineDispatcherProvider.IO) {
                videoExporter.export(params, exportBundleProvider.provideVideoFile())
            }
            exportBundleProvider.provideResult(video, exportSessionHelper.keepDrafts())
        }.onFailure { if (it is CancellationException) throw it }
        result.fold(exportResultHandler::onExported, exportResultHandler::onError)
    }
}
