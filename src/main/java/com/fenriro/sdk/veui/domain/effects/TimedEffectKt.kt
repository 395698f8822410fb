/*
 * Edits a TimedEffect by copying it, either shifting its start while changing its duration or
 * moving it to another timeline index. Each data-class subtype has its own copy, so the edits
 * dispatch by type, and subtypes not listed are returned unchanged. A top-level wrapper under a
 * separate JVM name exposes the duration and position change to range calculations.
 */
package com.fenriro.sdk.veui.domain.effects

internal fun TimedEffect.changeEffectDurationAndPosition(
    effectDurationDiff: Long,
    startOnTimelineDiff: Long,
): TimedEffect {
    // The diff is subtracted, so a positive value shortens the effect. For example, duration 5000
    // with diff 1000 and start 2000 with startDiff 1000 gives duration 4000 starting at 3000,
    // keeping the end at 7000. The results are not bounded here.
    val effectDurationMs = effectDurationMs - effectDurationDiff
    val startOnTimelineMs = startOnTimelineMs + startOnTimelineDiff

    // Any subtype outside this list falls to else and comes back as the same instance.
    return when (this) {
        is ObjectEffect.BlurEffect -> copy(
            effectDurationMs = effectDurationMs,
            startOnTimelineMs = startOnTimelineMs,
        )
        is EditorMusicEffect -> copy(
            effectDurationMs = effectDurationMs,
            startOnTimelineMs = startOnTimelineMs,
        )
        is ObjectEffect.InteractionEffect -> copy(
            effectDurationMs = effectDurationMs,
            startOnTimelineMs = startOnTimelineMs,
        )
        is ObjectEffect.StickerEffect -> copy(
            effectDurationMs = effectDurationMs,
            startOnTimelineMs = startOnTimelineMs,
        )
        is ObjectEffect.TextEffect -> copy(
            effectDurationMs = effectDurationMs,
            startOnTimelineMs = startOnTimelineMs,
        )
        else -> this
    }
}

/**
 * Only the index changes; timing fields are kept.
 */
internal fun TimedEffect.changeTimelineIndex(
    index: Int,
): TimedEffect {
    return when (this) {
        is ObjectEffect.BlurEffect -> copy(
            timelineIndex = index,
        )
        is EditorMusicEffect -> copy(
            timelineIndex = index,
        )
        is ObjectEffect.InteractionEffect -> copy(
            timelineIndex = index,
        )
        is ObjectEffect.StickerEffect -> copy(
            timelineIndex = index,
        )
        is ObjectEffect.TextEffect -> copy(
            timelineIndex = index,
        )
        else -> this
    }
}

/** The same change, as the range calculations call it: [duration] off, start moved by [positionOnTimeline]. */
@JvmName("changeEffectDurationAndPositionOf")
internal fun changeEffectDurationAndPosition(effect: TimedEffect, duration: Long, positionOnTimeline: Long) =
    effect.changeEffectDurationAndPosition(duration, positionOnTimeline)
