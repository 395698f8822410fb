/*
 * Drives the editing preview screen. It forwards surface, play, pause and seek requests to
 * VideoPlayerHelper, and it republishes the helper's viewport, playing state and position, plus
 * the timeline effect list, as LiveData. In init, a coroutine in viewModelScope collects the
 * player position. It turns each value into formatted text and a 0 to 100 percent, and it seeks
 * back to 0 when the position equals the total duration, so playback loops. DurationHelper holds
 * the total length of videoRanges and is the shared base for both the percent readout and
 * percent-based seeking.
 */
package com.fenriro.sdk.veui.ui.preview

import android.util.Size
import android.view.SurfaceHolder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.ui.editing.TimelineEffectsHelper
import com.fenriro.sdk.veui.ui.editing.VideoPlayerHelper
import kotlinx.coroutines.launch

class EditingPreviewViewModel internal constructor(
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val mediaSizeResolver: MediaSizeResolver,
    private val videoPlayerHelper: VideoPlayerHelper,
    private val timelineEffectsHelper: TimelineEffectsHelper
) : ViewModel() {

    companion object {
        // Upper bound of the playback progress in percents
        private const val MAX_PLAYBACK_PERCENTS = 100
    }

    val screenViewportData: LiveData<GlViewport> = videoPlayerHelper.screenViewportData
    val effectListData: LiveData<List<TimedEffect>> = timelineEffectsHelper.effectListData
    val playerPositionData = videoPlayerHelper.playerPositionData.asLiveData()
    val playbackData = videoPlayerHelper.isPlaying

    /**
     * These start as empty text and 0 percent until the first position arrives from the collector
     * in init.
     */
    private val _playerPositionTextData = MutableLiveData("")
    private val _playerPositionPercentsData = MutableLiveData(0)
    val durationFormatter = DurationFormatter()

    private val durationHelper = DurationHelper()
    val videoRanges: List<VideoRecordRange> = videoPlayerHelper.videoRanges

    init {
        // The ranges are given to durationHelper before the collector starts, because every
        // emitted position is divided by and compared with its totalDuration.
        durationHelper.setVideoRanges(videoRanges)

        viewModelScope.launch {
            videoPlayerHelper.playerPositionData.collect { playerPositionMs ->
                _playerPositionTextData.value = durationFormatter.format(playerPositionMs)
                _playerPositionPercentsData.value = getPlayerPositionInPercents(playerPositionMs)

                // Handle video reached end
                if (playerPositionMs == durationHelper.totalDuration) {
                    // Only a position exactly equal to totalDuration rewinds to 0; every other
                    // value is just published as text and percent.
                    videoPlayerHelper.seekToPosition(0)
                }
            }
        }
    }

    fun getPreferredVideoSize(): Size =
        mediaSizeResolver.resolveSize(
            mediaResolutionProvider.provideOptimalEditorVideoSize(),
            EditorAspectSettings._9_16.aspectRatio
        )

    val playerPositionTextData: LiveData<String> get() = _playerPositionTextData
    val playerPositionPercentsData: LiveData<Int> get() = _playerPositionPercentsData

    fun prepare(surfaceHolder: SurfaceHolder) {
        videoPlayerHelper.setSurfaceHolder(surfaceHolder)
    }

    fun startPlayback() { //play video
        videoPlayerHelper.playVideo()
    }

    fun pausePlayback() { //pause video
        videoPlayerHelper.pauseVideo()
    }

    fun togglePlayPause() {
        // A null value, before the player reports any state, counts as not playing, so the toggle
        // then starts playback.
        if (playbackData.value == true) {
            pausePlayback()
        } else {
            startPlayback()
        }
    }

    fun setVideoPosition(value: Int) {
        // value is a percent from 0 to 100: with totalDuration 30000, value 50 seeks to 30000 *
        // 50 / 100 = 15000 ms.
        videoPlayerHelper.seekToPosition((durationHelper.totalDuration * value / MAX_PLAYBACK_PERCENTS).toInt())
    }

    fun clearSurfaceHolder(holder: SurfaceHolder) {
        videoPlayerHelper.clearSurfaceHolder(holder)
    }

    /**
     * Keeps only ObjectEffect entries, and converting to a set drops entries that are equal to
     * each other.
     */
    fun getObjectEffectsFromTimeEffectsList(effects: List<TimedEffect>): Set<ObjectEffect> =
            effects.filterIsInstance<ObjectEffect>().toSet()

    /**
     * Float division keeps the fraction. With totalDuration 30000, position 7500 gives 0.25 * 100
     * = 25, and position 7599 gives 25.33, which is truncated to 25.
     */
    private fun getPlayerPositionInPercents(playerPosition: Long): Int =
        ((playerPosition.toFloat() / durationHelper.totalDuration) * MAX_PLAYBACK_PERCENTS).toInt()

}
