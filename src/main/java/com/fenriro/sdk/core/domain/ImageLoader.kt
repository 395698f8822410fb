package com.fenriro.sdk.core.domain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Loads pictures from the device into views and bitmaps.
 */
class ImageLoader(private val context: Context) {

    fun getImageBitmap(uri: Uri): Bitmap? =
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }

    fun loadImage(imageView: ImageView, data: Uri, imageRadius: Int) {
        imageView.setImageBitmap(runCatching { getImageBitmap(data) }.getOrNull())
    }

    fun loadThumbnail(
        imageView: ImageView,
        uri: Uri,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        @DrawableRes errorRes: Int
    ) {
        val bitmap = runCatching { getImageBitmap(uri) }.getOrNull()
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
            onSuccess()
        } else {
            imageView.setImageResource(errorRes)
            onError()
        }
    }
}
