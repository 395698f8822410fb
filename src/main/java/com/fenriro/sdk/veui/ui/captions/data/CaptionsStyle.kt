package com.fenriro.sdk.veui.ui.captions.data

import com.fenriro.sdk.core.ui.TextOnVideoAlignment

/** How the captions look: alignment, fill, colour, font and renderer style. */
data class CaptionsStyle(
    val textOnVideoAlignment: TextOnVideoAlignment,
    val isTextFillBackground: Boolean,
    val colorRes: Int,
    val typefaceName: String,
    val textStyleId: Long
) {
    val alignment: TextOnVideoAlignment get() = textOnVideoAlignment
    val selectedColorRes: Int get() = colorRes
}
