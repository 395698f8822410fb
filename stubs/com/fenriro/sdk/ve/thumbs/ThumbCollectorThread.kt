// Stand-in for the engine's thumbnail decoder: the real one decodes frames of the clips on its
// own thread. This one makes one plain frame (a solid colour per clip) for each thumbnail asked
// for, on its own thread, and hands the results to the main thread as the real one does.
package com.fenriro.sdk.ve.thumbs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.ParcelUuid

/** What the timeline asks for: the thumbnails' size and count, and the clips. */
data class ThumbRequestParams(val config: ThumbsConfig, val videos: List<ThumbVideoRequestParams>) {
    data class ThumbsConfig(
        val imageWidth: Int,
        val imageHeight: Int,
        val numImages: Int,
        val maxTotalDurationMs: Long,
        val uniqueImages: Boolean
    )

    data class ThumbVideoRequestParams(val videoId: ParcelUuid, val videoFileUri: Uri, val videoRangeMs: LongRange)
}

/** Receives the decoder's results on the main thread. */
interface VideoThumbsMessageConsumer {
    fun handleVideoThumbsMeta(result: ThumbCollectorThread.ResultVideoThumbsMeta)
    fun handleThumbnails(data: Map<ParcelUuid, List<Bitmap>>)
}

/** Hands results to [consumer] on the main looper. */
class VideoThumbsMessageHandler(private val consumer: VideoThumbsMessageConsumer) : Handler(Looper.getMainLooper()) {
    fun meta(result: ThumbCollectorThread.ResultVideoThumbsMeta) = post { consumer.handleVideoThumbsMeta(result) }
    fun thumbnails(data: Map<ParcelUuid, List<Bitmap>>) = post { consumer.handleThumbnails(data) }
}

/** Requests to the decoder's thread. */
class ThumbCollectorHandler internal constructor(looper: Looper, private val thread: ThumbCollectorThread) : Handler(looper) {
    fun sendRequestParams(params: ThumbRequestParams): Boolean = post { thread.params = params }.also {
        post { thread.sendMeta() }
    }
    fun sendCollectFirstFrames() = post { thread.collect(null) }
    fun sendCollectVideoRangeMs(ranges: List<LongRange>) = post { thread.collect(ranges) }
    fun sendShutdown() = post { thread.quitSafely() }
}

class ThumbCollectorThread(
    private val context: Context,
    private val results: VideoThumbsMessageHandler
) : HandlerThread("ThumbCollectorThread") {

    /** How many thumbnails each clip gets and how long each one stands for. */
    data class ResultVideoThumbsMeta(
        val imageWidth: Int,
        val imageHeight: Int,
        val thumbDurationMs: Long,
        val thumbsPerVideo: Map<ParcelUuid, Int>
    )

    internal var params: ThumbRequestParams? = null

    fun startAndGetHandler(): ThumbCollectorHandler {
        start()
        return ThumbCollectorHandler(looper, this)
    }

    internal fun sendMeta() {
        val params = params ?: return
        val thumbMs = params.config.maxTotalDurationMs / params.config.numImages.coerceAtLeast(1)
        results.meta(ResultVideoThumbsMeta(params.config.imageWidth, params.config.imageHeight, thumbMs,
            params.videos.associate { it.videoId to count(it.videoRangeMs.last - it.videoRangeMs.first, thumbMs) }))
    }

    /** Frames for each clip within [ranges] (all of each clip's first page when null). */
    internal fun collect(ranges: List<LongRange>?) {
        val params = params ?: return
        val config = params.config
        val thumbMs = config.maxTotalDurationMs / config.numImages.coerceAtLeast(1)
        val data = params.videos.mapIndexed { index, video ->
            val range = ranges?.getOrNull(index) ?: video.videoRangeMs
            val count = if (range.isEmpty()) 0 else count(range.last - range.first, thumbMs)
            video.videoId to List(count) { frame(config, index) }
        }.toMap()
        results.thumbnails(data)
    }

    private fun count(durationMs: Long, thumbMs: Long) = (durationMs / thumbMs.coerceAtLeast(1)).toInt() + 1

    private fun frame(config: ThumbRequestParams.ThumbsConfig, index: Int): Bitmap =
        Bitmap.createBitmap(config.imageWidth.coerceAtLeast(1), config.imageHeight.coerceAtLeast(1), Bitmap.Config.RGB_565)
            .apply { eraseColor(COLOURS[index % COLOURS.size]) }

    private companion object {
        val COLOURS = intArrayOf(Color.DKGRAY, Color.GRAY, Color.LTGRAY)
    }
}
