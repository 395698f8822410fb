package com.fenriro.sdk.veui.domain.effects

import android.os.ParcelUuid

/**
 * An effect that takes a span of the timeline, on one of its rows.
 */
interface TimedEffect {
    val uuid: ParcelUuid
    val effectDurationMs: Long
    val startOnTimelineMs: Long
    val timelineIndex: Int
}
