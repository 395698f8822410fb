/*
 * Leaves the editor for the trimmer by clearing the session, going back, and handing the callback
 * the ranges, camera track and aspect setting.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.veui.domain.effects.MusicEffectType

internal class TrimVideoAction(
        private val fragment: EditorFragment
) : () -> Unit {
    override fun invoke() {
        // Read before the session is cleared.
        val track = fragment.viewModel.getMusicTrackData(MusicEffectType.CAMERA_TRACK).firstOrNull()
        fragment.viewModel.clearCurrentSession()
        fragment.viewModel.onBack()
        fragment.actionCallback?.onEditorOpenTrimmer(
                fragment.viewModel.provideAutoCutSourceVideoRanges() ?: fragment.videoRanges,
                track,
                fragment.viewModel.aspectSetting,
        )
    }
}
