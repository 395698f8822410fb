package com.fenriro.sdk.veui.domain

/** The colour filter kept in the session file, by name ("" for none). */
data class SerializableColorParams(val colorFilterDrawableName: String)

/** A drawable effect kept in the session file: its drawable's class (simple name), kind (1 visual, 8 transition) and timeline span. */
data class SerializableTimedEffectParams(
    val drawableClassName: String,
    val type: Int,
    val startOnTimelineMs: Long,
    val effectDurationMs: Long
)

/** The effects an AutoCut theme brought. */
data class SerializableAutoCutEffectsParams(val autoCutTimedEffects: List<SerializableTimedEffectParams>)

/** An AutoCut theme as the session file keeps it. */
data class SerializableAutoCutTheme(
    val trackId: String,
    val trackName: String,
    val trackArtist: String?,
    val trackUrl: String,
    val trackCoverUrl: String?,
    val trackStart: Long,
    val trackEnd: Long,
    val trackDuration: Long,
    val effects: List<SerializableTimedEffectParams>,
    val videos: List<SerializableVideoParams.SerializableVideoSourceParams>,
)

/** The themes AutoCut showed and the one selected. */
data class SerializableAutoCutThemeParams(val selectedThemeIndex: Int, val themes: List<SerializableAutoCutTheme>)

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
