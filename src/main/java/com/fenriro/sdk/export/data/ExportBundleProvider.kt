package com.fenriro.sdk.export.data

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.StorageProvider
import java.io.File

/**
 * The export's output: the file the video is written to, and the result handed to the host (the
 * exported video and the draft kept).
 */
class ExportBundleProvider(private val context: Context) {

    fun provideVideoFile(): File =
        File(StorageProvider(context).rootStorageDir, "export/video_${System.currentTimeMillis()}.mp4")

    fun provideResult(video: File, draft: Draft?): Bundle = bundleOf(
        EXTRA_EXPORTED_VIDEO to Uri.fromFile(video).toString(),
        EXTRA_DRAFT to draft?.dir?.path
    )

    companion object {
        const val EXTRA_EXPORTED_VIDEO = "exportedVideo"
        const val EXTRA_DRAFT = "draft"
    }
}
