/*
 * Assembles a VoiceRecorderHelper from a context, the effects repository, a VoiceRecorder and
 * three editing helpers. All of them come from the Koin scope, and lookup parameters are ignored.
 */
package com.fenriro.sdk.veui.di

import android.content.Context
import com.fenriro.sdk.veui.data.VoiceRecorder
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.ui.editing.TimelineEffectsHelper
import com.fenriro.sdk.veui.ui.editing.VideoPlayerHelper
import com.fenriro.sdk.veui.ui.editing.VideoVolumeEditorHelper
import com.fenriro.sdk.veui.ui.editing.VoiceRecorderHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VoiceRecorderHelperFactory : (Scope, ParametersHolder) -> VoiceRecorderHelper {
    override fun invoke(scope: Scope, params: ParametersHolder): VoiceRecorderHelper {
        // Context comes from a plain scope.get rather than androidContext(), so a Context
        // definition must be visible to this scope. TimelineEffectsHelper also resolves
        // VideoPlayerHelper itself.
        return VoiceRecorderHelper(
            context = scope.get<Context>(),
            effectsRepository = scope.get<EffectsRepository>(),
            voiceRecorder = scope.get<VoiceRecorder>(),
            videoPlayerHelper = scope.get<VideoPlayerHelper>(),
            timelineEffectsHelper = scope.get<TimelineEffectsHelper>(),
            videoVolumeEditorHelper = scope.get<VideoVolumeEditorHelper>()
        )
    }

}
