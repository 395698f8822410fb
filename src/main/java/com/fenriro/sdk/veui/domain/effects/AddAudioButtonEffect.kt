package com.fenriro.sdk.veui.domain.effects

import android.os.ParcelUuid

/**
 * The "add audio" button that the music row shows after the last effect.
 */
data class AddAudioButtonEffect(
    override val uuid: ParcelUuid,
    override val startOnTimelineMs: Long,
    override val effectDurationMs: Long,
    override val timelineIndex: Int,
    val title: String
) : TimedEffect {
    /** The name that the timeline's button shows. */
    val sourceTitle: String get() = title
}
