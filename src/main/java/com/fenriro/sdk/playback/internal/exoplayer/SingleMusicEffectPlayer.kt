/*
 * Plays one music effect on its own ExoPlayer, kept in step with a video timeline. The video side
 * reports starts, stops, seeks and periodic positions. A timeline position inside the effect's
 * range maps to a source offset: its offset from the timeline start is scaled by normal-speed
 * duration over effect duration, then added to the source start. isVideoPlaying and isEffectPlayed
 * gate updatePlayerPosition, so the track starts once when the timeline reaches it and stops once
 * past its end, until restart or a new effect clears the flag.
 */
package com.fenriro.sdk.playback.internal.exoplayer

import android.content.Context
import android.os.ParcelUuid

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.ProgressiveMediaSource

import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.effects.music.asTimelineRange
import com.fenriro.sdk.ve.effects.music.obtainVolume

import kotlin.LazyThreadSafetyMode

class SingleMusicEffectPlayer(
    context: Context,
    private var musicEffect: MusicEffect,
) : MusicEffectPlayer {

    override val trackId: ParcelUuid = musicEffect.uuid

    private var isVideoPlaying = false

    private val player = ExoPlayer.Builder(context)
        .build()

    private var isEffectPlayed: Boolean = false

    /**
     * Declared before the init block so it exists when initWithEffect first runs; NONE means
     * access is not synchronized.
     */
    private val extractorFactory: ProgressiveMediaSource.Factory by lazy(LazyThreadSafetyMode.NONE) {
        ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
    }

    init {
        initWithEffect(musicEffect)
    }

    override fun setSpeed(speed: Float) {
        player.playbackParameters = PlaybackParameters(speed)
    }

    override fun seekTo(pos: Long) {
        SdkLogger.debug(LOG_TAG, "seekTo = $pos")
        val timelineRange = musicEffect.asTimelineRange
        // Outside the effect's range the player is only paused and its source position is left as
        // it was.
        if (pos < timelineRange.first || pos > timelineRange.last) {
            player.playWhenReady = false
        } else {
            // Maps the timeline position to the source position at normal speed
            val positionOnTimeline = pos - musicEffect.startOnTimelineMs
            // Example: timeline start 1000, effectDurationMs 2000, normalSpeedEffectDurationMs
            // 4000, startOnSourceMs 500, pos 2000 gives 1000 / 2000 * 4000 = 2000, so the seek
            // goes to 2500.
            val position = positionOnTimeline / musicEffect.effectDurationMs.toDouble() *
                    musicEffect.normalSpeedEffectDurationMs
            player.seekTo(musicEffect.startOnSourceMs + position.toLong())
            player.volume = obtainVolume(musicEffect, pos.toInt())
            // A seek never starts playback; videoHasStarted or updatePlayerPosition resumes it.
            player.playWhenReady = false
        }
    }

    override fun videoHasStarted(videoPos: Long) {
        SdkLogger.debug(LOG_TAG, "videoHasStarted = $videoPos")
        isVideoPlaying = true
        val timelineRange = musicEffect.asTimelineRange
        // Before the range the flag is cleared so updatePlayerPosition can start the track when
        // the timeline reaches it.
        if (videoPos < timelineRange.first) {
            isEffectPlayed = false
        } else if (videoPos in timelineRange) {
            isEffectPlayed = false
            val positionOnTimeline = videoPos - musicEffect.startOnTimelineMs
            val position = positionOnTimeline / musicEffect.effectDurationMs.toDouble() *
                    musicEffect.normalSpeedEffectDurationMs
            player.seekTo(musicEffect.startOnSourceMs + position.toLong())
            player.volume = obtainVolume(musicEffect, videoPos.toInt())
            player.playWhenReady = true
        } else if (videoPos > timelineRange.last) {
            // Past the range the effect counts as finished, so updatePlayerPosition does nothing
            // until restart or a new effect.
            isEffectPlayed = true
        }
    }

    override fun videoHasStopped() {
        SdkLogger.debug(LOG_TAG, "stop")
        isVideoPlaying = false
        player.playWhenReady = false
    }

    override fun restart() {
        SdkLogger.debug(LOG_TAG, "restart")
        player.playWhenReady = false
        isEffectPlayed = false
        player.seekTo(musicEffect.startOnSourceMs)
    }

    override fun release() {
        SdkLogger.debug(LOG_TAG, "release")
        player.release()
    }

    override fun putMusicEffect(effect: MusicEffect) {
        musicEffect = effect
        initWithEffect(effect)
    }

    override fun updateMusicEffect(effect: MusicEffect) {
        musicEffect = effect
        // Only the volume changes here; the media source and position stay as they are, unlike
        // putMusicEffect, which reloads through initWithEffect. The player's source position maps
        // back to the timeline position that obtainVolume takes.
        val timelinePos = effect.startOnTimelineMs + (player.currentPosition - effect.startOnSourceMs) *
                effect.effectDurationMs / effect.normalSpeedEffectDurationMs.coerceAtLeast(1)
        player.volume = obtainVolume(effect, timelinePos.toInt())
    }

    override fun updatePlayerPosition(posMs: Int) {
        if (!isVideoPlaying || isEffectPlayed) return
        if (!player.isPlaying && posMs >= musicEffect.startOnTimelineMs) {
            player.playWhenReady = true
        }
        // The end is startOnTimelineMs + effectDurationMs; setting isEffectPlayed keeps later
        // ticks from restarting the track.
        if (player.isPlaying && posMs >= musicEffect.startOnTimelineMs + musicEffect.effectDurationMs) {
            player.playWhenReady = false
            isEffectPlayed = true
        }
        player.volume = obtainVolume(musicEffect, posMs)
    }

    private fun initWithEffect(effect: MusicEffect) {
        val mediaSource = extractorFactory
            .createMediaSource(MediaItem.fromUri(effect.playUri))
        with(player) {
            // The current playback is stopped before the new source is set and prepared, and the
            // player is left paused at the effect's source start.
            stop()
            setMediaSource(mediaSource)
            prepare()
            repeatMode = Player.REPEAT_MODE_ALL
            setSeekParameters(SeekParameters.EXACT)
            volume = obtainVolume(effect, 0)
            seekTo(effect.startOnSourceMs)
            playWhenReady = false
        }
        isEffectPlayed = false
    }

    companion object {
        private const val LOG_TAG = "SingleMusicEffectPlayer"
    }

}
