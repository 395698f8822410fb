package com.fenriro.sdk.core.data

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * Plays one music track at a time (a preview in the picker, a range while trimming) and reports
 * its position while it plays.
 */
class AudioPlayer(private val context: Context) {

    private var exoPlayer: ExoPlayer? = null

    /** Built on first use, and again after [release], as the picker's sheet reopens. */
    private val player: ExoPlayer
        get() = exoPlayer ?: ExoPlayer.Builder(context.applicationContext).build().also { exoPlayer = it }
    private val handler = Handler(Looper.getMainLooper())
    private var positionListener: ((Long) -> Unit)? = null
    private var rangeEndMs = C_NO_RANGE
    private var rangeStartMs = 0L

    val isPlaying: Boolean
        get() = exoPlayer?.let { it.playWhenReady && it.playbackState != Player.STATE_ENDED } ?: false

    private val tick = object : Runnable {
        override fun run() {
            val position = player.currentPosition
            if (rangeEndMs != C_NO_RANGE && position >= rangeEndMs) player.seekTo(rangeStartMs)
            positionListener?.invoke(player.currentPosition)
            if (player.playWhenReady) handler.postDelayed(this, UPDATE_INTERVAL_MS)
        }
    }

    fun setPositionUpdateListener(listener: (Long) -> Unit) {
        positionListener = listener
    }

    fun prepareTrack(uri: Uri) {
        rangeEndMs = C_NO_RANGE
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
    }

    /** Starts from [positionMs]; [looping] repeats the track at its end. */
    fun play(looping: Boolean, positionMs: Long) {
        player.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player.seekTo(positionMs)
        player.playWhenReady = true
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    /** Plays [startMs] to [endMs] over and over. */
    fun playRangeInLoop(startMs: Long, endMs: Long) {
        rangeStartMs = startMs
        play(true, startMs)
        rangeEndMs = endMs
    }

    fun pause() {
        player.playWhenReady = false
        handler.removeCallbacks(tick)
    }

    fun reset() {
        pause()
        rangeEndMs = C_NO_RANGE
        player.stop()
        player.clearMediaItems()
    }

    fun release() {
        handler.removeCallbacks(tick)
        exoPlayer?.release()
        exoPlayer = null
    }

    private companion object {
        const val C_NO_RANGE = -1L
        const val UPDATE_INTERVAL_MS = 50L
    }
}
