package com.fenriro.sdk.core.domain

import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource

/** What an effect is asked to do. */
sealed class ArEffectActionParams {
    /** Show [resource] as the background. */
    class BackgroundFile(val resource: SimpleGalleryResource) : ArEffectActionParams()
}
