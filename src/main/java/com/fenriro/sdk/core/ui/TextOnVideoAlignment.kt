package com.fenriro.sdk.core.ui

import android.text.Layout

/** How lines of a text effect line up; [index] is what the session keeps. */
enum class TextOnVideoAlignment(val index: Int, val value: Layout.Alignment) {
    LEFT(0, Layout.Alignment.ALIGN_NORMAL),
    CENTER(1, Layout.Alignment.ALIGN_CENTER),
    RIGHT(2, Layout.Alignment.ALIGN_OPPOSITE);

    companion object {
        val DEFAULT = CENTER
        fun findByIndex(index: Int) = values().firstOrNull { it.index == index } ?: DEFAULT
    }

    /** The alignment the align button turns to next: left, centre, right, left ... */
    fun next(): TextOnVideoAlignment = values()[(ordinal + 1) % values().size]
}

/** A text style the renderer draws (outline, shadow ...); [None] is plain text. */
sealed class TextStyleType(val id: Long) {
    object None : TextStyleType(0L)

    /** A renderer style; [textStyleRes] is its picture in the style list. */
    data class Style(val styleId: Long, val textStyleRes: Int) : TextStyleType(styleId)
}
