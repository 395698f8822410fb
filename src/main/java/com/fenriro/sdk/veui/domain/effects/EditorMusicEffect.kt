package com.fenriro.sdk.veui.domain.effects

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectData
import com.fenriro.sdk.core.domain.SoundRawData
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect

/**
 * A music track or a voice-over on the timeline: the part of [sourceUri] from [startOnSourceMs]
 * plays from [startOnTimelineMs].
 */
data class EditorMusicEffect(
    override val uuid: ParcelUuid,
    val sourceUri: Uri,
    override val effectDurationMs: Long,
    override val startOnSourceMs: Long,
    override val startOnTimelineMs: Long,
    override val volume: Float,
    override val timelineIndex: Int,
    override val playUri: Uri,
    override val normalSpeedEffectDurationMs: Long,
    val equalizerEffect: EqualizerEffectData? = null,
    override val fadeEffect: FadeEffect = FadeEffect.EMPTY,
    val sourceTitle: String,
    val sourceDurationMs: Long,
    val waveData: SoundRawData? = null,
    val sourceType: MusicEffectType = MusicEffectType.TRACK,
    val sourceArtist: String? = null,
    val coverUrl: String? = null,
    val sourceUrl: String? = null,
    val description: String? = null
) : TimedEffect, MusicEffect
