/*
 * Creates a VideoPlayerHelper from a VideoPlayerProvider and the media resolution and size
 * services, all resolved from the Koin scope.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.veui.ui.editing.VideoPlayerHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VideoPlayerHelperFactory : (Scope, ParametersHolder) -> VideoPlayerHelper {
    override fun invoke(scope: Scope, params: ParametersHolder): VideoPlayerHelper {
        // The timeline-effects and voice-recorder factories both request this helper, so its three
        // dependencies must resolve wherever those factories run.
        return VideoPlayerHelper(
            videoPlayerProvider = scope.get<VideoPlayerProvider>(),
            mediaResolutionProvider = scope.get<MediaResolutionProvider>(),
            mediaSizeResolver = scope.get<MediaSizeResolver>()
        )
    }

}
