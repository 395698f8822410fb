/*
 * Renders the lines into one ARGB bitmap as wide as the widest line plus padding on both sides,
 * with one row per line of the font's spacing plus padding above and below. Each line is shifted
 * inside that width by the alignment. It gets its rounded background only when filling is on and
 * the line is not blank, and it is drawn with its baseline one ascent below its padded top.
 */
package com.fenriro.sdk.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.TextPaint

/**
 * Draws [texts] line under line, each on its rounded background when [isTextFillBackground],
 * lined up by [alignment]; a [textLink] is underlined.
 */
fun multipleTextAsBitmap(
    context: Context,
    texts: List<String>,
    textLink: String?,
    textPaint: TextPaint,
    backgroundPaint: Paint,
    isTextFillBackground: Boolean,
    alignment: Layout.Alignment,
    textBackgroundPadding: Float,
    textBackgroundRadius: Float
): Bitmap {
    // The caller's paint is changed and stays underlined after the call.
    textPaint.isUnderlineText = textLink != null
    // An empty list draws one empty line, keeping maxOf from throwing and the bitmap at least one
    // row tall.
    val lines = texts.ifEmpty { listOf("") }
    val lineHeight = textPaint.fontSpacing + 2 * textBackgroundPadding
    val width = (lines.maxOf { textPaint.measureText(it) } + 2 * textBackgroundPadding).coerceAtLeast(1f)
    val bitmap = Bitmap.createBitmap(width.toInt(), (lineHeight * lines.size).toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    lines.forEachIndexed { i, line ->
        val lineWidth = textPaint.measureText(line) + 2 * textBackgroundPadding
        val left = when (alignment) {
            Layout.Alignment.ALIGN_CENTER -> (width - lineWidth) / 2
            Layout.Alignment.ALIGN_OPPOSITE -> width - lineWidth
            else -> 0f
        }
        val top = i * lineHeight
        if (isTextFillBackground && line.isNotBlank()) {
            canvas.drawRoundRect(RectF(left, top, left + lineWidth, top + lineHeight), textBackgroundRadius, textBackgroundRadius, backgroundPaint)
        }
        canvas.drawText(line, left + textBackgroundPadding, top + textBackgroundPadding - textPaint.ascent(), textPaint)
    }
    return bitmap
}
