package com.fenriro.sdk.veui.domain.effects

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectData
import com.fenriro.sdk.core.domain.SoundRawData
import com.fenriro.sdk.core.effects.FadeEffect

/**
 * A music track or a voice-over on the timeline: the part of [sourceUri] from [startOnSourceMs]
 * plays from [startOnTimelineMs].
 */
data class EditorMusicEffect(
    val uuid: ParcelUuid,
    val sourceUri: Uri,
    override val effectDurationMs: Long,
    val startOnSourceMs: Long,
    override val startOnTimelineMs: Long,
    val volume: Float,
    override val timelineIndex: Int,
    val playUri: Uri,
    val normalSpeedEffectDurationMs: Long,
    val equalizerEffect: EqualizerEffectData?,
    val fadeEffect: FadeEffect,
    val sourceTitle: String,
    val sourceDurationMs: Long,
    val waveData: SoundRawData?,
    val sourceType: MusicEffectType,
    val sourceArtist: String?,
    val coverUrl: String?,
    val sourceUrl: String?,
    val description: String?
) : TimedEffect
