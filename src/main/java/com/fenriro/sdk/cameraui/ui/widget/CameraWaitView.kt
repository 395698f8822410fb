package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

/**
 * The wait shown over the camera while the next step or a photo's clip is prepared: the photo (or
 * a dark veil) with a progress indicator.
 */
class CameraWaitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        isClickable = true
    }

    fun showBlurredImage(bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
        imageView.alpha = 0.5f
    }

    fun showBlurredBackground() {
        imageView.setImageBitmap(null)
        setBackgroundColor(Color.argb(160, 0, 0, 0))
    }
}
