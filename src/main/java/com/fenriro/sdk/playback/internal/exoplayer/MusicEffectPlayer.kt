package com.fenriro.sdk.playback.internal.exoplayer

import android.os.ParcelUuid
import com.fenriro.sdk.ve.effects.music.MusicEffect

/**
 * Plays one music effect in step with the video: the video side reports its starts, stops, seeks
 * and positions.
 */
interface MusicEffectPlayer {
    val trackId: ParcelUuid
    fun setSpeed(speed: Float)
    fun seekTo(pos: Long)
    fun videoHasStarted(videoPos: Long)
    fun videoHasStopped()
    fun restart()
    fun release()
    fun putMusicEffect(effect: MusicEffect)
    fun updateMusicEffect(effect: MusicEffect)
    fun updatePlayerPosition(posMs: Int)
}
