/*
 * Assembles a TimelineEffectsHelper from eight dependencies resolved from the Koin scope. One of
 * them is VideoPlayerHelper, which its own factory builds from a player provider and the media
 * resolution and size services.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.ui.editing.TimelineEffectsHelper
import com.fenriro.sdk.veui.ui.editing.VideoPlayerHelper
import com.fenriro.sdk.veui.ui.editing.VideoTimelineHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolving this helper also pulls in VideoPlayerHelper and VideoTimelineHelper from the same
 * scope, so their definitions must be reachable wherever this one is requested.
 */
internal object TimelineEffectsHelperFactory : (Scope, ParametersHolder) -> TimelineEffectsHelper {
    /**
     * Lookup parameters are ignored, and every argument comes from scope.get, which throws if its
     * type has no definition.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): TimelineEffectsHelper {
        // MediaSizeResolver goes into the mediaSizeResolver argument. Named arguments keep
        // this mapping correct even if the constructor parameters are reordered.
        return TimelineEffectsHelper(
            sessionHelper = scope.get<EditorSessionHelper>(),
            stickerLoader = scope.get<StickerLoader>(),
            videoPlayerHelper = scope.get<VideoPlayerHelper>(),
            mediaResolutionProvider = scope.get<MediaResolutionProvider>(),
            mediaSizeResolver = scope.get<MediaSizeResolver>(),
            videoTimelineHelper = scope.get<VideoTimelineHelper>(),
            musicDataExtractor = scope.get<MusicDataExtractor>(),
            effectsRepository = scope.get<EffectsRepository>()
        )
    }

}
