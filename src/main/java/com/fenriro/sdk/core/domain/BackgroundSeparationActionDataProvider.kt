package com.fenriro.sdk.core.domain

import com.fenriro.sdk.core.effects.ArEffectInfo
import com.fenriro.sdk.core.media.gallery.Empty
import com.fenriro.sdk.core.media.gallery.Video

/**
 * The effect player calls of the background replacement effect: a picture or a video as the
 * background, or none.
 */
class BackgroundSeparationActionDataProvider(override val effectInfo: ArEffectInfo) : EffectPlayerActionDataProvider {

    fun doAction(params: ArEffectActionParams): List<String> = when (params) {
        is ArEffectActionParams.BackgroundFile -> when (val resource = params.resource) {
            is Empty -> listOf("deleteBackground()")
            is Video -> listOf("setBackgroundVideo('${escapeArg(resource.sourceUri)}')")
            else -> listOf("setBackgroundTexture('${escapeArg(resource.sourceUri)}')")
        }
    }

    private fun escapeArg(value: Any?): String =
        value.toString().replace("\\", "\\\\").replace("'", "\\'")
}
