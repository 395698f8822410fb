// Stand-in for the engine's video player: the real one decodes the clips and draws them with GL
// on the surface. This one draws nothing; while playing, its position moves on with the clock
// (main looper) through the ranges' total length, and it reports it as the real one does.
package com.fenriro.sdk.playback

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.SurfaceHolder
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.music.MusicEffect

/** Why playback failed. */
data class PlaybackError(val message: String)

class VideoPlayer(private val size: Size) {

    interface Callback {
        fun onVideoPositionChanged(position: Int)
        fun onVideoPlaybackError(error: PlaybackError)
        fun onViewportChanged(viewport: GlViewport)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var callback: Callback? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var durationMs = 0
    private var lastTick = 0L

    var isPrepared = true
        private set
    var isPlaying = false
        private set
    var positionMs = 0
        private set
    var volume = 1f
        private set
    var musicEffects: List<MusicEffect> = emptyList()
        private set
    var effects: Effects = Effects()
        private set

    private val tick = object : Runnable {
        override fun run() {
            val now = SystemClock.uptimeMillis()
            val next = positionMs + (now - lastTick).toInt()
            lastTick = now
            if (next >= durationMs) {
                report(durationMs)
                isPlaying = false
            } else {
                report(next)
                handler.postDelayed(this, FRAME_MS)
            }
        }
    }

    fun setSurfaceHolder(holder: SurfaceHolder) {
        surfaceHolder = holder
        callback?.onViewportChanged(GlViewport(0, 0, size.width, size.height))
    }

    fun clearSurfaceHolder(holder: SurfaceHolder) {
        if (surfaceHolder == holder) surfaceHolder = null
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
        if (surfaceHolder != null) callback?.onViewportChanged(GlViewport(0, 0, size.width, size.height))
    }

    fun setVideoRanges(ranges: List<VideoRecordRange>, seekTotalPositionMs: Int = -1) {
        durationMs = ranges.sumOf { it.providePlaybackDurationMs() }.toInt()
        if (seekTotalPositionMs >= 0) seekTo(seekTotalPositionMs) else seekTo(positionMs.coerceAtMost(durationMs))
    }

    fun setVolume(volume: Float) {
        this.volume = volume
    }

    fun play(looped: Boolean) {
        if (isPlaying || !isPrepared) return
        if (positionMs >= durationMs) positionMs = 0
        isPlaying = true
        lastTick = SystemClock.uptimeMillis()
        handler.postDelayed(tick, FRAME_MS)
    }

    fun pause() {
        isPlaying = false
        handler.removeCallbacks(tick)
    }

    fun seekTo(positionMs: Int) {
        lastTick = SystemClock.uptimeMillis()
        report(positionMs.coerceIn(0, durationMs))
    }

    fun setMusicEffects(effects: List<MusicEffect>) {
        musicEffects = effects
    }

    fun setEffects(effects: Effects) {
        this.effects = effects
    }

    fun updateMusicEffect(effect: MusicEffect) {
        musicEffects = musicEffects.map { if (it.uuid == effect.uuid) effect else it }
    }

    fun release() {
        pause()
        callback = null
        surfaceHolder = null
        isPrepared = false
    }

    private fun report(position: Int) {
        positionMs = position
        callback?.onVideoPositionChanged(position)
    }

    private companion object {
        const val FRAME_MS = 40L
    }
}

/**
 * Hands out the one player the editor's screens share.
 */
class VideoPlayerProvider {

    private var instance: VideoPlayer? = null

    fun getInstance(size: Size): VideoPlayer =
        instance?.takeIf { it.isPrepared } ?: VideoPlayer(size).also { instance = it }

    fun releaseInstance(player: VideoPlayer) {
        player.release()
        if (instance === player) instance = null
    }
}
