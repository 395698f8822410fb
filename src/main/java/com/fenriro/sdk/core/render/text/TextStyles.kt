package com.fenriro.sdk.core.render.text

/** The renderer's text styles by id; none ship with this build. */
class TextStyles {
    val mapOfStyles: Map<Long, TextStyle> = emptyMap()

    /** The ids of the styles in each group. */
    val mapOfGroups: Map<TextStyleGroup, Set<Long>> = emptyMap()
}

/** The groups the style list offers. */
enum class TextStyleGroup { BASIC, MULTICOLOR, GRADIENT }

/** A renderer text style, its settings and its picture in the style list. */
class TextStyle(val textRenderSettings: TextRenderSettings, val textStyleRes: Int)

/** Outline, shadow and colours of a renderer text style. */
class TextRenderSettings(val settingsJson: String)
