/*
 * Keeps one background thumbnail collector for the editing timeline and publishes its results:
 * video metadata goes to a LiveData of one-shot events, and bitmaps go to a replaying shared flow.
 * setTimelineThumbParams stores a config and then calls updateTimelineThumbCollectorVideoParams.
 * That method starts the collector thread if needed, sends the whole-source requests, and then
 * calls loadTimelineThumbnails. loadTimelineThumbnails asks for only the source ranges near the
 * playback position. Calls before a config is stored do nothing, and stopVideoThumbsThread lets
 * the next update start a fresh thread.
 */
package com.fenriro.sdk.veui.ui.editing

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelUuid
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.thumbs.ThumbCollectorHandler
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.ve.thumbs.ThumbRequestParams
import com.fenriro.sdk.ve.thumbs.VideoThumbsMessageConsumer
import com.fenriro.sdk.ve.thumbs.VideoThumbsMessageHandler
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.ThumbParams
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

internal class ThumbsHelper(private val editorConfig: EditorConfig) {

    private var timelineThumbsCollectorHandler: ThumbCollectorHandler? = null
    private var timelineThumbsConfig: ThumbRequestParams.ThumbsConfig? = null
    /**
     * Called by the collector's message handler: metadata is wrapped in Event so observers can
     * handle it once, and bitmap maps are pushed to the flow.
     */
    private val timelineThumbsCollectorConsumer = object : VideoThumbsMessageConsumer {
        override fun handleVideoThumbsMeta(result: ThumbCollectorThread.ResultVideoThumbsMeta) {
            _timelineThumbParams.value = Event(result)
        }

        override fun handleThumbnails(data: Map<ParcelUuid, List<Bitmap>>) {
            timelineThumbsData.tryEmit(data)
        }
    }
    private val _timelineThumbParams = MutableLiveData<Event<ThumbCollectorThread.ResultVideoThumbsMeta>>()
    val timelineThumbParams: LiveData<Event<ThumbCollectorThread.ResultVideoThumbsMeta>> = _timelineThumbParams
    /**
     * With one replay slot and DROP_OLDEST, tryEmit never fails, and a late collector still
     * receives the latest bitmap map.
     */
    val timelineThumbsData = MutableSharedFlow<Map<ParcelUuid, List<Bitmap>>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Set from params.scale, and used to shrink the one-screen duration when page sizes are
     * computed.
     */
    private var timelineThumbsScale: Double = 1.0

    fun setTimelineThumbParams(
        videoRecordRange: List<VideoRecordRange>,
        context: Context,
        params: ThumbParams,
        currentPlayerPosition: Long
    ) {
        // Becomes null when the config equals the stored one and a collector exists, so repeated
        // identical calls skip the re-request.
        val thumbsConfig = ThumbRequestParams.ThumbsConfig(
            imageWidth = params.imageWidth,
            imageHeight = params.imageHeight,
            numImages = params.numImagesPerScreen * params.scale,
            maxTotalDurationMs = editorConfig.trimmerTimelineOneScreenDurationMs,
            uniqueImages = false
        ).takeIf { it != timelineThumbsConfig || timelineThumbsCollectorHandler == null }

        thumbsConfig?.let {
            timelineThumbsScale = params.scale.toDouble()
            timelineThumbsConfig = it
            updateTimelineThumbCollectorVideoParams(context, videoRecordRange, currentPlayerPosition)
        }
    }

    fun updateTimelineThumbCollectorVideoParams(
        context: Context,
        videoRecordRange: List<VideoRecordRange>,
        currentPlayerPosition: Long,
    ) {
        // Does nothing until setTimelineThumbParams has stored a config.
        val config = timelineThumbsConfig ?: return
        createTimelineThumbCollector(context)
        val videoParams = videoRecordRange.map {
            ThumbRequestParams.ThumbVideoRequestParams(
                videoId = it.mediaId,
                videoFileUri = it.sourceUri,
                videoRangeMs = 0..it.durationMs,
            )
        }
        val requestParams = ThumbRequestParams(
            config,
            videoParams
        )

        // First frames are requested only when the handler accepted the params.
        if (timelineThumbsCollectorHandler?.sendRequestParams(requestParams) == true) {
            timelineThumbsCollectorHandler?.sendCollectFirstFrames()
        }
        loadTimelineThumbnails(videoRecordRange, currentPlayerPosition)
    }

    fun loadTimelineThumbnails(
        videoRecordRange: List<VideoRecordRange>,
        positionMs: Long
    ) {
        val config = timelineThumbsConfig ?: return
        val ranges = getThumbsCollectRanges(
            positionMs,
            config,
            videoRecordRange,
            false
        )
        timelineThumbsCollectorHandler?.sendCollectVideoRangeMs(ranges)
    }

    // For every video, the part of its source that lies within a page around the position, or EMPTY
    private fun getThumbsCollectRanges(
        positionMs: Long,
        config: ThumbRequestParams.ThumbsConfig,
        videoRanges: List<VideoRecordRange>,
        isForSingleTrimmer: Boolean
    ): List<LongRange> {
        var accumulatedTimelinePosition: Long = 0
        // Timeline mode divides durations by the scale, while single-trimmer mode uses them
        // unscaled.
        val timelineScale = if (isForSingleTrimmer) 1.0 else 1.0 / timelineThumbsScale
        // For example, with 30000 ms per screen and scale 2, ceil(15000) is raised to the 60000 ms
        // floor, and times 1.5 gives a page of 90000 ms.
        val thumbsPageDuration =
            (max(ceil(config.maxTotalDurationMs * timelineScale).toLong(), THUMBS_PAGE_DURATION_MS) * THUMBS_PAGE_DURATION_MULTIPLIER).roundToLong()
        // The window spans one page on each side of the position.
        val thumbsPageStartMs = positionMs - thumbsPageDuration
        val thumbsPageEndMs = positionMs + thumbsPageDuration
        val result = ArrayList<LongRange>(videoRanges.size)
        for (range in videoRanges) {
            val endTimeRangeMs = if (isForSingleTrimmer) {
                range.durationMs
            } else {
                // Clips sit end to end on the timeline, so this clip ends after the playback
                // lengths of all earlier clips plus its own.
                accumulatedTimelinePosition + range.providePlaybackDurationMs()
            }
            // For example, at position 100000 the window is 10000..190000. A clip at 0..20000 with
            // playFromMs 5000 overlaps it, giving page 10000..20000 and source range 15000..25000.
            val ms = if (endTimeRangeMs >= thumbsPageStartMs && accumulatedTimelinePosition <= thumbsPageEndMs) {
                val startPageMs = max(thumbsPageStartMs, accumulatedTimelinePosition) - accumulatedTimelinePosition
                val endPageMs = min(thumbsPageEndMs, endTimeRangeMs) - accumulatedTimelinePosition
                // Converts clip-relative times into source times by adding the clip's playback
                // start.
                val initialOffset = if (isForSingleTrimmer) 0L else range.playFromMs
                initialOffset + startPageMs..initialOffset + endPageMs
            } else {
                LongRange.EMPTY
            }
            // Advanced for every clip, including ones outside the window, so later clips keep
            // their timeline offsets.
            accumulatedTimelinePosition += range.providePlaybackDurationMs()
            result.add(ms)
        }
        return result
    }

    fun stopVideoThumbsThread() {
        timelineThumbsCollectorHandler?.sendShutdown()
        // Clearing the field lets createTimelineThumbCollector start a new thread on the next
        // update.
        timelineThumbsCollectorHandler = null
    }

    private fun createTimelineThumbCollector(context: Context) {
        // Only one collector thread exists at a time.
        if (timelineThumbsCollectorHandler != null) return
        timelineThumbsCollectorHandler = ThumbCollectorThread(
            context,
            VideoThumbsMessageHandler(timelineThumbsCollectorConsumer)
        ).startAndGetHandler()
    }

    companion object {
        private const val THUMBS_PAGE_DURATION_MS = 60000L
        private const val THUMBS_PAGE_DURATION_MULTIPLIER = 1.5F
    }
}
