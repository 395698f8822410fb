package com.fenriro.sdk.core.domain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Loads pictures of the SDK's effects and previews, and remote ones (covers) into image views:
 * the placeholder shows until the picture comes, the error picture when it can't be had.
 */
class ImageLoader(private val context: Context) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun getImageBitmap(uri: Uri, preserveAspectRatio: Boolean): Bitmap =
        context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("Not a picture: $uri")

    fun loadImage(
        imageView: ImageView,
        url: Uri,
        @DrawableRes placeholder: Int = 0,
        @DrawableRes errorDrawable: Int = 0,
        cornerRadiusPx: Int = 0,
        loadingCoverTimeoutMs: Int = DEFAULT_TIMEOUT_MS
    ) = load(imageView, url, placeholder, errorDrawable, loadingCoverTimeoutMs, {}, {})

    fun loadThumbnail(
        view: ImageView,
        url: Uri,
        @DrawableRes placeholder: Int,
        @DrawableRes error: Int,
        cornerRadiusPx: Int = 0,
        preferCache: Boolean = true,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    ) = load(view, url, placeholder, error, DEFAULT_TIMEOUT_MS, onSuccess, onFailure)

    private fun load(
        view: ImageView, url: Uri, placeholder: Int, error: Int, timeoutMs: Int,
        onSuccess: () -> Unit, onFailure: () -> Unit
    ) {
        if (placeholder != 0) view.setImageResource(placeholder)
        view.tag = url
        loader.execute {
            val bitmap = runCatching {
                if (url.scheme.equals("http", true) || url.scheme.equals("https", true)) {
                    (URL(url.toString()).openConnection() as HttpURLConnection).run {
                        connectTimeout = timeoutMs
                        readTimeout = timeoutMs
                        inputStream.use(BitmapFactory::decodeStream)
                    }
                } else {
                    getImageBitmap(url, preserveAspectRatio = true)
                }
            }.getOrNull()
            mainHandler.post {
                // A view recycled for another picture in the meantime keeps that one.
                if (view.tag != url) return@post
                if (bitmap != null) {
                    view.setImageBitmap(bitmap)
                    onSuccess()
                } else {
                    if (error != 0) view.setImageResource(error)
                    onFailure()
                }
            }
        }
    }

    private companion object {
        const val DEFAULT_TIMEOUT_MS = 8000
        val loader = Executors.newFixedThreadPool(2)
    }
}
