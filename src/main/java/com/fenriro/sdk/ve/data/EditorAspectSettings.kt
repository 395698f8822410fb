package com.fenriro.sdk.ve.data

import com.fenriro.sdk.core.AspectRatio

/** The frame the editor renders in: 9:16, or the aspect of the media itself. */
sealed class EditorAspectSettings(open val aspectRatio: AspectRatio) {
    object _9_16 : EditorAspectSettings(AspectRatio(9.0 / 16.0))
    data class Original(override val aspectRatio: AspectRatio) : EditorAspectSettings(aspectRatio)
}
