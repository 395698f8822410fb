// Stand-in for the engine's exporter, a renderer: the real one decodes the session's clips, draws
// their effects, mixes the sounds and encodes one video. This one draws and encodes nothing: it
// writes the clips' files one after another into the output file, in the session's order.
package com.fenriro.sdk.export

import android.content.Context
import android.net.Uri
import com.fenriro.sdk.export.data.ExportTaskParams
import java.io.File
import java.io.InputStream

class VideoExporter(private val context: Context) {

    fun export(params: ExportTaskParams, output: File): File {
        output.parentFile?.mkdirs()
        output.outputStream().use { out ->
            params.videoRanges.data.forEach { range -> open(range.sourceUri).use { it.copyTo(out) } }
        }
        return output
    }

    private fun open(uri: Uri): InputStream =
        if (uri.scheme == null || uri.scheme == "file") File(uri.path!!).inputStream()
        else context.contentResolver.openInputStream(uri) ?: error("Can not read $uri")
}
