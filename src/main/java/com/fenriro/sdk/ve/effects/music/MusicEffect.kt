package com.fenriro.sdk.ve.effects.music

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.effects.FadeEffect

/**
 * A music track on the timeline as its player sees it: the part of [playUri] from
 * [startOnSourceMs] plays from [startOnTimelineMs] for [effectDurationMs] (its
 * [normalSpeedEffectDurationMs] at normal speed), at [volume] with [fadeEffect].
 */
interface MusicEffect {
    val uuid: ParcelUuid
    val playUri: Uri
    val startOnSourceMs: Long
    val startOnTimelineMs: Long
    val effectDurationMs: Long
    val normalSpeedEffectDurationMs: Long
    val volume: Float
    val fadeEffect: FadeEffect
}

/** The timeline positions, in ms, at which the effect plays. */
val MusicEffect.asTimelineRange: LongRange
    get() = startOnTimelineMs..startOnTimelineMs + effectDurationMs

/**
 * The effect's volume at timeline position [timelinePositionMs]: [MusicEffect.volume], rising
 * over the fade-in from the effect's start and falling over the fade-out to its end.
 */
fun obtainVolume(effect: MusicEffect, timelinePositionMs: Int): Float {
    val fromStart = timelinePositionMs - effect.startOnTimelineMs
    val toEnd = effect.startOnTimelineMs + effect.effectDurationMs - timelinePositionMs
    val fadeIn = effect.fadeEffect.fadeInDurationMs
    val fadeOut = effect.fadeEffect.fadeOutDurationMs
    var factor = 1f
    if (fadeIn > 0 && fromStart < fadeIn) factor = minOf(factor, fromStart.coerceAtLeast(0).toFloat() / fadeIn)
    if (fadeOut > 0 && toEnd < fadeOut) factor = minOf(factor, toEnd.coerceAtLeast(0).toFloat() / fadeOut)
    return effect.volume * factor
}
