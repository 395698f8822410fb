package com.fenriro.sdk.veui.ui.captions.data

import com.fenriro.sdk.core.ui.TextOnVideoAlignment

/** How the captions look: alignment, fill, colour, font and renderer style. */
data class CaptionsStyle(
    val alignment: TextOnVideoAlignment,
    val isTextFillBackground: Boolean,
    val selectedColorRes: Int,
    val typefaceName: String,
    val textStyleId: Long
)
