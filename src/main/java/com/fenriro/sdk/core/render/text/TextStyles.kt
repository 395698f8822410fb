package com.fenriro.sdk.core.render.text

/** The renderer's text styles by id; none ship with this build. */
class TextStyles {
    val mapOfStyles: Map<Long, TextStyle> = emptyMap()
}

/** A renderer text style and its settings. */
class TextStyle(val textRenderSettings: TextRenderSettings)

/** Outline, shadow and colours of a renderer text style. */
class TextRenderSettings(val settingsJson: String)
