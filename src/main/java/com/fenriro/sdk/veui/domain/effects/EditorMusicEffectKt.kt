/*
 * Extension helpers for EditorMusicEffect. They build a new effect from a TrackData, derive a
 * display name and a percentage range on the source, and recompute the timeline duration under
 * speed effects. They also compare two effects field by field.
 */
package com.fenriro.sdk.veui.domain.effects

import android.os.ParcelUuid
import android.util.Range
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.ext.getNormalPosition

/**
 * Position range of the music effect in percentage (0..100) relatively to the length of the track inside the music effect.
 */
internal val EditorMusicEffect.positionRange: Range<Float>
    get() = Range(
        startOnSourceMs.toFloat() / sourceDurationMs * 100f,
        (startOnSourceMs + normalSpeedEffectDurationMs).toFloat() / sourceDurationMs * 100f
    )

/**
 * Only effectDurationMs is replaced. normalSpeedEffectDurationMs stays as the base passed to
 * getNormalPosition, together with startOnTimelineMs. So calling this again with other speed
 * effects starts from the same base and does not compound earlier results.
 */
internal fun EditorMusicEffect.recalculateEffect(speedEffects: List<SpeedTimedEffect>): EditorMusicEffect =
    copy(
        effectDurationMs = getNormalPosition(
            speedEffects,
            normalSpeedEffectDurationMs,
            startOnTimelineMs
        ),
    )

/**
 * Returns true as soon as any listed field differs. Fields left out here are not compared, so
 * effects that differ only in those fields count as equal: sourceArtist, coverUrl, sourceUrl,
 * description, sourceType and the positionally passed constructor arguments.
 */
internal fun EditorMusicEffect.notEqual(other: EditorMusicEffect): Boolean {
    return uuid != other.uuid ||
            sourceUri != other.sourceUri ||
            effectDurationMs != other.effectDurationMs ||
            startOnSourceMs != other.startOnSourceMs ||
            startOnTimelineMs != other.startOnTimelineMs ||
            volume != other.volume ||
            timelineIndex != other.timelineIndex ||
            playUri != other.playUri ||
            normalSpeedEffectDurationMs != other.normalSpeedEffectDurationMs ||
            equalizerEffect != other.equalizerEffect ||
            sourceTitle != other.sourceTitle ||
            sourceDurationMs != other.sourceDurationMs
}

/**
 * Adds the artist after a dash only when it is present.
 */
internal val EditorMusicEffect.extendedName: String
    get() = if (sourceArtist.isNullOrEmpty()) {
        // A null or empty artist yields the bare title, so "Intro" with artist "" stays "Intro",
        // while artist "Band" gives "Intro - Band".
        sourceTitle
    } else {
        "$sourceTitle - $sourceArtist"
    }

/**
 * New effects start at full volume on timeline index 0 and play from localUri. They begin at
 * fromMs both on the source and on the timeline. durationMs() fills the effect, normal-speed and
 * source durations alike, so the positionRange of a fresh effect spans from fromMs over the full
 * duration.
 */
internal fun TrackData.toMusicEffect(): EditorMusicEffect {
    return EditorMusicEffect(
        uuid = ParcelUuid(id),
        sourceUri = localUri,
        effectDurationMs = durationMs(),
        startOnSourceMs = fromMs,
        startOnTimelineMs = fromMs,
        volume = 1f,
        timelineIndex = 0,
        playUri = localUri,
        normalSpeedEffectDurationMs = durationMs(),
        null,
        FadeEffect.EMPTY,
        sourceTitle = title,
        sourceDurationMs = durationMs(),
        null,
        sourceType = MusicEffectType.TRACK,
        sourceArtist = artist,
        coverUrl = coverUrl,
        sourceUrl = sourceUrl,
        description = subtitle,
    )
}
