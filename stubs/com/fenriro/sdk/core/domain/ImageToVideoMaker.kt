// Stand-in: the engine's encoder that makes a video clip from a picture. No codecs run here: the
// clip is an MP4 header file (Mp4File) of the slideshow's length.
package com.fenriro.sdk.core.domain

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.fenriro.android.sdk.camera.Mp4File
import com.fenriro.sdk.core.media.VideoDetails
import java.io.File

class ImageToVideoMaker(private val context: Context, private val durationMs: Long = 3000L) {

    fun createFromBitmap(bitmap: Bitmap): VideoDetails? {
        val file = Mp4File.write(File(context.filesDir, "photo_clips/photo_${System.nanoTime()}.mp4"), durationMs)
        return VideoDetails(Uri.fromFile(file), durationMs, VideoSourceType.CAMERA)
    }
}
