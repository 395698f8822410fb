package com.fenriro.sdk.veui.domain.textonvideo

import android.content.Context
import android.graphics.Typeface
import java.nio.ByteBuffer

/** A font offered for text effects; [assetPath] is its file for the renderer (null: built in). */
data class TextOnVideoTypeface(val name: String, val typeface: Typeface, val assetPath: String? = null) {

    /** The font file's bytes, which the text renderer takes. */
    fun toFontBuffer(context: Context): ByteBuffer? =
        assetPath?.let { path -> context.assets.open(path).use { ByteBuffer.wrap(it.readBytes()) } }
}
