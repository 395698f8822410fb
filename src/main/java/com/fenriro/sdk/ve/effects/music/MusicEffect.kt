package com.fenriro.sdk.ve.effects.music

import android.net.Uri
import android.os.ParcelUuid
import android.util.Range

/**
 * A sound that the player mixes under the video: the part of [playUri] from [startOnSourceMs]
 * plays from [startOnTimelineMs] for [effectDurationMs] at [volume].
 */
interface MusicEffect {
    val uuid: ParcelUuid
    val playUri: Uri
    val startOnTimelineMs: Long
    val effectDurationMs: Long
    val startOnSourceMs: Long
    val normalSpeedEffectDurationMs: Long
    val volume: Float
}

/** The timeline span the effect plays in, ends included. */
val MusicEffect.asTimelineRange: Range<Long>
    get() = Range(startOnTimelineMs, startOnTimelineMs + effectDurationMs)
