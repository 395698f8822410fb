/*
 * Carries one text effect's content and look; only textFontSize and textSegments are var, so those
 * two can change after the instance is built.
 */
package com.fenriro.sdk.veui.domain.textonvideo

data class TextOnVideoAppearanceParams(
    val text: String,
    val textLink: String? = null,
    val isCaption: Boolean = false,
    val alignmentType: Int = 0,
    var textFontSize: Float = 0f,
    var textSegments: IntArray = intArrayOf(),
    val foregroundColorRes: Int = 0,
    val backgroundColorRes: Int = 0,
    val textFontIndex: Int = 0,
    val isTextFillBackground: Boolean = false,
    val textFontName: String = "",
    val textStyleId: Long = 0L
)
