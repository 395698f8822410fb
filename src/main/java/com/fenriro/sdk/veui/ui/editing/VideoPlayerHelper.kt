/*
 * Wraps one VideoPlayer from the provider and exposes its state to the UI: playback position as a
 * StateFlow, and play state and GL viewport as LiveData. prepare must run first, because it
 * creates the player and installs the callback; before that and after releasePlayer, most calls do
 * nothing on the null player. Position callbacks are routed through a main-looper Handler that
 * drops pending messages, so only the newest position is emitted, on the main thread. Play state
 * is tracked locally from the play and pause calls, not read back from the player.
 */
package com.fenriro.sdk.veui.ui.editing

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Size
import android.view.SurfaceHolder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.playback.VideoPlayer
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.music.MusicEffect
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class VideoPlayerHelper(
    private val videoPlayerProvider: VideoPlayerProvider,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val mediaSizeResolver: MediaSizeResolver
) {
    private var videoPlayer: VideoPlayer? = null

    private val _playerPositionData = MutableStateFlow(0L)
    val playerPositionData: StateFlow<Long> = _playerPositionData

    /**
     * Each message carries the position in arg1, which is widened to Long and emitted; returning
     * true marks the message handled.
     */
    private val videoPositionHandler = Handler(Looper.getMainLooper()) { message ->
        _playerPositionData.tryEmit(message.arg1.toLong())
        true
    }

    private val _isPlaying = MutableLiveData(false)
    val isPlaying: LiveData<Boolean> = _isPlaying

    private val _screenViewportData = MutableLiveData<GlViewport>()
    val screenViewportData: LiveData<GlViewport> = _screenViewportData

    private val videoPlayerCallback = object : VideoPlayer.Callback {
        override fun onVideoPositionChanged(position: Int) {
            videoPositionHandler.run {
                // Discards any queued position not yet delivered, so a burst of callbacks
                // collapses to the latest value.
                removeCallbacksAndMessages(null)
                val message: Message = Message.obtain(this, 0, position, 0)
                sendMessage(message)
            }
        }

        override fun onVideoPlaybackError(error: PlaybackError) {
            SdkLogger.warning(TAG, "Playback error: $error")
        }

        override fun onViewportChanged(viewport: GlViewport) {
            // postValue may be called from any thread; if several viewports are posted before the
            // main thread runs, only the last is delivered.
            _screenViewportData.postValue(viewport)
        }
    }

    /**
     * Holds the last list given to prepare or accepted by setVideoRanges; it is not read back from
     * the player.
     */
    var videoRanges: List<VideoRecordRange> = emptyList()
        private set

    fun prepare(surfaceHolder: SurfaceHolder, videoRanges: List<VideoRecordRange>) {
        // The player is stored even when it is not prepared, which is why the other setters check
        // isPrepared before using it.
        val player = videoPlayerProvider.getInstance(getRenderSize()).also { videoPlayer = it }
        this.videoRanges = videoRanges
        if (player.isPrepared) {
            with(player) {
                setSurfaceHolder(surfaceHolder)
                setVideoRanges(videoRanges, 0)
                setCallback(videoPlayerCallback)
                setVolume(1.0f)
            }
        } else {
            SdkLogger.warning(TAG, "videoPlayer is not prepared")
        }
    }

    fun setSurfaceHolder(surfaceHolder: SurfaceHolder) {
        videoPlayer?.run {
            if (isPrepared) {
                setSurfaceHolder(surfaceHolder)
            }
        }
    }

    fun setVideoVolume(volume: Float) {
        videoPlayer?.also {
            if (it.isPrepared) {
                it.setVolume(volume)
            } else {
                SdkLogger.warning(TAG, "videoPlayer is not prepared")
            }
        }
    }

    fun setVideoRanges(videoRanges: List<VideoRecordRange>, seekTotalPositionMs: Int = -1) {
        videoPlayer?.also {
            if (it.isPrepared) {
                // The list is stored only when the player accepts it, so calls while unprepared
                // leave the previous ranges in place.
                this.videoRanges = videoRanges
                it.setVideoRanges(videoRanges, seekTotalPositionMs)
            } else {
                SdkLogger.warning(TAG, "videoPlayer is not prepared")
            }
        }
    }

    fun pauseVideo() {
        SdkLogger.debug(TAG, "Pause video was called")
        videoPlayer?.pause()
        // The state is posted even when there is no player, so isPlaying follows the calls rather
        // than real playback.
        notifyPlayState(false)
    }

    fun playVideo() {
        SdkLogger.debug(TAG, "Play video was called")
        videoPlayer?.play(false)
        notifyPlayState(true)
    }

    fun clearSurfaceHolder(holder: SurfaceHolder) {
        SdkLogger.debug(TAG, "Clear surface holder was called")
        videoPlayer?.clearSurfaceHolder(holder)
    }

    private fun notifyPlayState(isPlaying: Boolean) {
        _isPlaying.postValue(isPlaying)
    }

    fun releasePlayer() {
        // Hands the instance back to the provider; clearing the field turns later player calls
        // into no-ops until prepare runs again.
        videoPlayer?.let(videoPlayerProvider::releaseInstance)
        videoPlayer = null
    }

    fun togglePlay() {
        // Reads the locally posted state, which postValue updates only on a later main-thread
        // pass, not the player's own state.
        if (isPlaying.value == true) {
            pauseVideo()
        } else {
            playVideo()
        }
    }

    fun setTimelinePosition(positionMs: Long, pauseVideo: Boolean) {
        // The player seeks in Int milliseconds, so the Long position is narrowed with toInt.
        videoPlayer?.seekTo(positionMs.toInt())

        if (pauseVideo) {
            pauseVideo()
        }
    }

    fun seekToPosition(positionMs: Int) {
        videoPlayer?.seekTo(positionMs)
    }

    private fun getRenderSize(): Size {
        // Takes the optimal trimmer size and fits it to the 9:16 editor aspect ratio.
        val size = mediaResolutionProvider.provideOptimalTrimmerVideoSize()
        return mediaSizeResolver.resolveSize(size, EditorAspectSettings._9_16.aspectRatio)
    }

    fun setMusicEffects(musicEffects: List<MusicEffect>) {
        videoPlayer?.setMusicEffects(musicEffects)
    }

    fun updateMusicEffect(musicEffect: MusicEffect) {
        videoPlayer?.updateMusicEffect(musicEffect)
    }

    companion object {
        private const val TAG = "VideoPlayerManager"
    }
}
