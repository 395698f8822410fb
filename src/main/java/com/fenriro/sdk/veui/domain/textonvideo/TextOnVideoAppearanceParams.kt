package com.fenriro.sdk.veui.domain.textonvideo

data class TextOnVideoAppearanceParams(
    val text: String,
    val link: String? = null,
    val isCaptionEffect: Boolean = false
)
