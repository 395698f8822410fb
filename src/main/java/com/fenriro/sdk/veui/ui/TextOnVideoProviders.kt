package com.fenriro.sdk.veui.ui

import android.graphics.Typeface
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoTypeface

/** The colours offered for text effects, and the text colour that goes on each as background. */
open class TextOnVideoColorProvider {

    open val textColorResourcesList: List<Int> = listOf(
        R.color.white, R.color.black, R.color.torch_red, R.color.scorpion
    )

    open val defaultForegroundColorResource: Int get() = textColorResourcesList.first()

    /**
     * The colour to pair with [colorRes]: the text colour on a [colorRes] background, or the
     * background under [colorRes] text ([forBackground]).
     */
    open fun findColorResource(colorRes: Int, forBackground: Boolean): Int =
        if (colorRes == R.color.white) R.color.black else R.color.white
}

/** The fonts offered for text effects. */
open class TextOnVideoTypefaceProvider {

    open val textOnVideoTypefaceResources: List<TextOnVideoTypeface> = listOf(
        TextOnVideoTypeface("Sans", Typeface.SANS_SERIF),
        TextOnVideoTypeface("Serif", Typeface.SERIF),
        TextOnVideoTypeface("Mono", Typeface.MONOSPACE)
    )
}

/** The fonts that text styles can use: the renderer draws them from their font file. */
fun List<TextOnVideoTypeface>.getTextStyleFonts(): List<TextOnVideoTypeface> = filter { it.assetPath != null }
