package com.fenriro.sdk.core.domain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/** Loads pictures of the SDK's effects and previews. */
class ImageLoader(private val context: Context) {

    fun getImageBitmap(uri: Uri, preserveAspectRatio: Boolean): Bitmap =
        context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("Not a picture: $uri")
}
