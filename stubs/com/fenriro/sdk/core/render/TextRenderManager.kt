// Stand-in: the engine's text renderer. The real one draws styled text (outlines, shadows) with
// its own font engine; this one draws the text plainly into a bitmap of the asked size.
package com.fenriro.sdk.core.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.fenriro.sdk.core.render.text.TextRenderSettings
import com.fenriro.sdk.core.ui.TextOnVideoAlignment
import java.nio.ByteBuffer

class TextRenderManager {

    /** Loads and frees the renderer's fonts and styles; there are none here. */
    fun init() = Unit

    fun release() = Unit

    fun renderBitmap(
        text: String,
        alignment: TextOnVideoAlignment,
        fontBuffer: ByteBuffer?,
        textSettings: TextRenderSettings,
        canvasWidth: Int,
        canvasHeight: Int
    ): Bitmap = Bitmap.createBitmap(canvasWidth.coerceAtLeast(1), canvasHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888).also {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = canvasHeight * 0.6f; color = -1 }
        Canvas(it).drawText(text, 0f, canvasHeight * 0.8f, paint)
    }
}
