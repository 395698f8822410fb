/*
 * Defines the fixed set of music timeline editor actions. Each is a parcelable subclass that
 * passes an icon theme attribute, a display string and a category number to
 * TimelineEffectEditorAction. The class is sealed, so a `when` over the actions can be exhaustive.
 * AddTrack, AddEffect and AddVoiceRecording use category 1. Edit, Effects and Delete use category
 * 2, and Volume alone uses category 3.
 */
package com.fenriro.android.sdk.ve.timeline.music.data

import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorAction
import com.fenriro.sdk.veui.R
import kotlinx.parcelize.Parcelize
import com.fenriro.android.sdk.ve.timeline.R as TimelineR

/**
 * iconAttrResId is a theme attribute id, not a drawable id, so it has to be resolved against a
 * theme before an icon can be shown.
 */
sealed class MusicEffectTimelineEditorAction(
    iconAttrResId: Int,
    nameResId: Int,
    category: Int
) : TimelineEffectEditorAction(iconAttrResId, nameResId, category) {
    @Parcelize
    class AddTrack : MusicEffectTimelineEditorAction(
        iconAttrResId = R.attr.music_editor_icon_tracks,
        nameResId = TimelineR.string.action_add_music_track,
        category = 1
    ) {
        /**
         * Puts the subclass name in front of the base class text, so log output can tell the
         * actions apart.
         */
        override fun toString(): String = "AddTrack(${super.toString()})"
    }

    @Parcelize
    class AddEffect : MusicEffectTimelineEditorAction(
        iconAttrResId = R.attr.music_editor_icon_effects,
        nameResId = TimelineR.string.action_add_music_effect,
        category = 1
    ) {
        override fun toString(): String = "AddEffect(${super.toString()})"
    }

    @Parcelize
    class AddVoiceRecording : MusicEffectTimelineEditorAction(
        iconAttrResId = R.attr.music_editor_icon_track_recording,
        nameResId = TimelineR.string.action_add_voice_recording,
        category = 1
    ) {
        override fun toString(): String = "AddVoiceRecording(${super.toString()})"
    }

    @Parcelize
    class Edit : MusicEffectTimelineEditorAction(
        iconAttrResId = R.attr.music_editor_icon_track_edit,
        nameResId = TimelineR.string.action_edit,
        category = 2
    ) {
        override fun toString(): String = "Edit(${super.toString()})"
    }

    @Parcelize
    class Effects : MusicEffectTimelineEditorAction(
        iconAttrResId = R.attr.music_editor_icon_track_effects,
        nameResId = TimelineR.string.action_effects,
        category = 2
    ) {
        override fun toString(): String = "Effects(${super.toString()})"
    }

    /**
     * Volume is the only action in category 3, so it is never grouped with Edit, Effects or
     * Delete.
     */
    @Parcelize
    class Volume : MusicEffectTimelineEditorAction(
        iconAttrResId = R.attr.music_editor_icon_track_volume,
        nameResId = TimelineR.string.action_volume,
        category = 3
    ) {
        override fun toString(): String = "Volume(${super.toString()})"
    }

    /**
     * Delete is in category 2 with Edit and Effects, even though it is declared after Volume.
     */
    @Parcelize
    class Delete : MusicEffectTimelineEditorAction(
        iconAttrResId = R.attr.music_editor_icon_track_delete,
        nameResId = TimelineR.string.action_delete,
        category = 2
    ) {
        override fun toString(): String = "Delete(${super.toString()})"
    }
}
