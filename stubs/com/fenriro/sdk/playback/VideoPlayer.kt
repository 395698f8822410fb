// Stand-in for the engine's video player: the real one decodes the clips and draws them with GL
// on the surface. This one draws nothing; while playing, its position moves on with the clock
// (main looper) through the ranges' total length (from the start again when played looped), and it
// reports it as the real one does. The music effects it is given play for real, each on the SDK's
// SingleMusicEffectPlayer, which it tells of its starts, stops, seeks, positions and loops.
package com.fenriro.sdk.playback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.os.SystemClock
import android.util.Size
import android.view.SurfaceHolder
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.playback.internal.exoplayer.MusicEffectPlayer
import com.fenriro.sdk.playback.internal.exoplayer.SingleMusicEffectPlayer
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.music.MusicEffect

/** Why playback failed. */
data class PlaybackError(val message: String)

class VideoPlayer(private val context: Context, private val size: Size) {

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
    private var looped = false
    private val musicPlayers = mutableMapOf<ParcelUuid, MusicEffectPlayer>()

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
            if (next >= durationMs && looped) {
                musicPlayers.values.forEach { it.restart() }
                report(0)
                handler.postDelayed(this, FRAME_MS)
            } else if (next >= durationMs) {
                report(durationMs)
                isPlaying = false
                musicPlayers.values.forEach { it.videoHasStopped() }
            } else {
                report(next)
                musicPlayers.values.forEach { it.updatePlayerPosition(next) }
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
        this.looped = looped
        musicPlayers.values.forEach { it.videoHasStarted(positionMs.toLong()) }
        lastTick = SystemClock.uptimeMillis()
        handler.postDelayed(tick, FRAME_MS)
    }

    fun pause() {
        isPlaying = false
        handler.removeCallbacks(tick)
        musicPlayers.values.forEach { it.videoHasStopped() }
    }

    fun seekTo(positionMs: Int) {
        lastTick = SystemClock.uptimeMillis()
        report(positionMs.coerceIn(0, durationMs))
        musicPlayers.values.forEach { it.seekTo(this.positionMs.toLong()) }
    }

    fun setMusicEffects(effects: List<MusicEffect>) {
        val previous = musicEffects.associateBy { it.uuid }
        musicEffects = effects
        (musicPlayers.keys - effects.map { it.uuid }.toSet()).forEach { musicPlayers.remove(it)?.release() }
        effects.forEach { effect ->
            val player = musicPlayers[effect.uuid]
            if (player == null) {
                musicPlayers[effect.uuid] = SingleMusicEffectPlayer(context, effect)
            } else if (previous[effect.uuid] != effect) {
                player.putMusicEffect(effect)
            }
        }
    }

    fun setEffects(effects: Effects) {
        this.effects = effects
    }

    fun updateMusicEffect(effect: MusicEffect) {
        musicEffects = musicEffects.map { if (it.uuid == effect.uuid) effect else it }
        musicPlayers[effect.uuid]?.updateMusicEffect(effect)
    }

    fun release() {
        pause()
        musicPlayers.values.forEach { it.release() }
        musicPlayers.clear()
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
class VideoPlayerProvider(private val context: Context) {

    private var instance: VideoPlayer? = null

    fun getInstance(size: Size): VideoPlayer =
        instance?.takeIf { it.isPrepared } ?: VideoPlayer(context, size).also { instance = it }

    fun releaseInstance(player: VideoPlayer) {
        player.release()
        if (instance === player) instance = null
    }
}
