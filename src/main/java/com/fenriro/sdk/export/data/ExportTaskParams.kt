package com.fenriro.sdk.export.data

import android.util.Size
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.music.MusicEffect

/** Everything the export renders: the clips, their effects and sounds, and the output size. */
data class ExportTaskParams(
    val videoRanges: VideoRangeList,
    val effects: Effects,
    val musicEffects: List<MusicEffect>,
    val originalAudioVolume: Float,
    val preferredOutputResolution: Size,
    val aspectRatio: AspectRatio,
    val playerDataHungryResolution: Size,
    val releasePlayer: Boolean
)
