package com.fenriro.sdk.ve.data

import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.ve.data.aspect.AspectSettings

/** The frame the editor renders in: 9:16, or the aspect of the media itself. */
sealed class EditorAspectSettings(override val aspectRatio: AspectRatio) : AspectSettings {
    object _9_16 : EditorAspectSettings(AspectRatio(9.0 / 16.0))
    data class Original(override val aspectRatio: AspectRatio) : EditorAspectSettings(aspectRatio)
}
