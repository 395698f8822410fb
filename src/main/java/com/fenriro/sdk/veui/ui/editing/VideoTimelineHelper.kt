/*
 * Keeps the editable list of video ranges for the timeline as LiveData and applies edits to it:
 * replace, delete, insert and split. Each edit copies the current ranges, changes the copy and
 * publishes a new VideoData with empty transitions and, where given, a seek position. setup
 * records the first list as the baseline that hasChanges compares against, and runs only once
 * until clear resets it. A split that would leave a part too short is reported through a one-shot
 * error event instead of changing the list.
 */
package com.fenriro.sdk.veui.ui.editing

import android.os.ParcelUuid
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.postEmptyEvent
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.domain.toDurationList
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.VideoData
import java.util.UUID
import kotlin.math.max

class VideoTimelineHelper(
    private val editorConfig: EditorConfig
) {
    private val defaultVideoData = VideoData(emptyList(), emptyList(), 0)

    private val _timelineVideoData = MutableLiveData(defaultVideoData)
    val timelineVideoData: LiveData<VideoData> = _timelineVideoData

    private var isReady: Boolean = false

    private var initTimelineData: VideoData = defaultVideoData

    private val _splitErrorEvent = MutableLiveData<Event<Unit>>()
    val splitErrorEvent = _splitErrorEvent as LiveData<Event<Unit>>

    var isAutoCutFlagUserForClosedCaptionsProcessing = false
        private set

    fun setup(videoRanges: List<VideoRecordRange>) {
        SdkLogger.debug("VideoEditingViewModel", "Setup was called")
        // Later calls are ignored until clear, so the baseline used by hasChanges is not
        // overwritten.
        if (!isReady) {
            val timelineData = VideoData(videoRanges, emptyList())
            initTimelineData = timelineData
            _timelineVideoData.value = timelineData
            isReady = true
        }
    }

    fun updateVideoRecordRange(listPosition: Int, updated: VideoRecordRange) {
        val currentRanges = currentVideoRecordRanges.toMutableList().apply {
            // A listPosition outside the list throws IndexOutOfBoundsException from the set call.
            this[listPosition] = updated
        }
        _timelineVideoData.value = VideoData(currentRanges, emptyList())
    }

    fun deleteVideo(currentPositionInTotalVideoMs: Long, listPosition: Int) {
        val ranges = currentVideoRecordRanges.toMutableList()
        // The last remaining range cannot be deleted; with one range or none the call returns
        // without publishing.
        if (ranges.size <= 1) return
        ranges.removeAt(listPosition)
        // Negative positions are clamped to 0 before being used as the seek target.
        val nextPosition = max(0L, currentPositionInTotalVideoMs)
        _timelineVideoData.value = VideoData(ranges, emptyList(), nextPosition)
    }

    fun addVideoRecordRanges(selectedIndex: Int, newVideoRecordRanges: List<VideoRecordRange>) {
        val currentRanges = currentVideoRecordRanges.toMutableList().apply {
            // New ranges go right after the selected index, so a selectedIndex of -1 inserts them
            // at the front.
            addAll(selectedIndex + 1, newVideoRecordRanges)
        }.toList()

        // Seeks 1 ms past the start of the first inserted range, found by mediaId; with ranges of
        // 3000 and 2000 ms before it, seekTo is 5001. An empty insert gives -1.
        val seekTo = newVideoRecordRanges.firstOrNull()?.mediaId?.let {
            provideTimeBeforeRange(currentRanges, it) + 1
        } ?: -1L

        _timelineVideoData.value = VideoData(currentRanges, emptyList(), seekTo)
    }

    fun splitVideo(currentVideoPosition: Long, listPosition: Int, onSuccess: () -> Unit) {
        val currentRanges = currentVideoRecordRanges.toMutableList()
        val rangeToSplit = currentRanges[listPosition]
        // Converts the global position into one local to the range: with durations 4000 and 6000,
        // splitting index 1 at 7000 gives 7000 - 4000 = 3000.
        val durationBefore = currentRanges.take(listPosition).toDurationList().sum()
        val localSplitPosition = currentVideoPosition - durationBefore

        // Both parts must last at least the configured minimum; with a 1000 ms minimum, 3000 and
        // 6000 - 3000 = 3000 both pass.
        if (localSplitPosition >= editorConfig.trimmerMinSourceVideoDurationMs
            && rangeToSplit.providePlaybackDurationMs() - localSplitPosition >= editorConfig.trimmerMinSourceVideoDurationMs
        ) {
            // split video range
            val newRange1 = rangeToSplit.copy(
                mediaId = ParcelUuid(UUID.randomUUID()),
                playToMs = rangeToSplit.playFromMs + localSplitPosition
            )

            // The second part keeps the original mediaId and starts 1 ms after the first ends, at
            // 3501 in the same example.
            val newRange2 = rangeToSplit.copy(
                playFromMs = rangeToSplit.playFromMs + localSplitPosition + 1
            )

            currentRanges.removeAt(listPosition)
            currentRanges.addAll(listPosition, listOf(newRange1, newRange2))

            // Seeking 1 ms past the split point places playback at the start of the second part.
            _timelineVideoData.value = VideoData(currentRanges, emptyList(), currentVideoPosition + 1)
            onSuccess()
        } else {
            // On failure the ranges stay as they were and onSuccess is not called.
            _splitErrorEvent.postEmptyEvent()
        }
    }

    fun clear() {
        _timelineVideoData.value = defaultVideoData
        initTimelineData = defaultVideoData
        isReady = false
    }

    /**
     * Compares the lists by equals; a null current value counts as a change.
     */
    fun hasChanges(): Boolean =
        (initTimelineData.ranges != _timelineVideoData.value?.ranges
                || initTimelineData.transitions != _timelineVideoData.value?.transitions)

    /**
     * Sums durations up to the first range whose mediaId matches; if none matches, the whole list
     * is summed.
     */
    private fun provideTimeBeforeRange(ranges: List<VideoRecordRange>, rangeId: ParcelUuid): Long =
        ranges.takeWhile { it.mediaId != rangeId }.sumOf { it.providePlaybackDurationMs() }

    val currentVideoRecordRanges: List<VideoRecordRange>
        get() = timelineVideoData.value?.ranges ?: emptyList()

    val totalDuration: Long
        get() = currentVideoRecordRanges.toDurationList().sum()
}
