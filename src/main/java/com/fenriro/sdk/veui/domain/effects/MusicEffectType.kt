/*
 * The kind of source of an EditorMusicEffect; TRACK is its default.
 */
package com.fenriro.sdk.veui.domain.effects

enum class MusicEffectType {
    TRACK,
    VOICE,
    CAMERA_TRACK
}
