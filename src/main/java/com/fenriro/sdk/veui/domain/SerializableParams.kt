package com.fenriro.sdk.veui.domain

/** The colour filter kept in the session file, by name ("" for none). */
data class SerializableColorParams(val name: String)

/** A drawable effect kept in the session file: its drawable's class, kind and timeline span. */
data class SerializableTimedEffectParams(
    val drawableClassName: String,
    val type: String,
    val startOnTimelineMs: Long,
    val effectDurationMs: Long
)

/** The effects an AutoCut theme brought. */
data class SerializableAutoCutEffectsParams(val effects: List<SerializableTimedEffectParams>)

/** A sound under the video, as kept in the session file. */
data class SerializableMusicParams(
    val uuid: String,
    val uri: String,
    val startOnTimelineMs: Long,
    val effectDurationMs: Long,
    val startOnSourceMs: Long,
    val volume: Float
)

/** A text or sticker effect, as kept in the session file: kind, saved picture, text and place. */
data class SerializableObjectEffectParams(
    val uuid: String,
    val type: String,
    val uri: String,
    val text: String?,
    val startOnTimelineMs: Long,
    val effectDurationMs: Long,
    val timelineIndex: Int,
    val coordinates: ObjectEffectCoordinatesParams
)
