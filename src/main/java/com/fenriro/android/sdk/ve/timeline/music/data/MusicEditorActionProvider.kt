package com.fenriro.android.sdk.ve.timeline.music.data

/** The music effect editor's actions, grouped by their category. */
class MusicEditorActionProvider {
    fun provide(): Map<Int, List<MusicEffectTimelineEditorAction>> = listOf(
        MusicEffectTimelineEditorAction.AddTrack(),
        MusicEffectTimelineEditorAction.AddEffect(),
        MusicEffectTimelineEditorAction.AddVoiceRecording(),
        MusicEffectTimelineEditorAction.Edit(),
        MusicEffectTimelineEditorAction.Effects(),
        MusicEffectTimelineEditorAction.Delete(),
        MusicEffectTimelineEditorAction.Volume()
    ).groupBy { it.category }
}
