/*
 * Stacks an icon over a white 11sp caption in a vertical column centred horizontally, and makes
 * the whole view clickable so it acts as one click target. The public setters forward to the inner
 * ImageView and TextView: image and background come from drawable resources, and the caption's
 * text, alignment and visibility can be set. Hiding the caption uses GONE, so the icon alone sets
 * the height. Accessibility text is read from a string resource.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An icon with a title (and, where room is, a subtitle) below it.
 */
class TitledImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class DescriptionPosition(val id: Int) {
        NONE(0),
        BOTTOM(1),
        END(2);

        companion object {
            /**
             * Ids not in the enum fall back to NONE, so getFromId(7) gives NONE rather than
             * throwing.
             */
            fun getFromId(id: Int): DescriptionPosition = values().find { it.id == id } ?: NONE
        }
    }

    val imageView = ImageView(context)
    private val descriptionView = TextView(context)

    /** This view has no subtitle slot: a subtitle goes into the title. */
    val subtitleAvailable: Boolean = false

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // The icon gets a fixed ICON_PX square in raw pixels, not scaled by screen density.
        addView(imageView, LayoutParams(ICON_PX, ICON_PX))
        addView(descriptionView)
        descriptionView.textSize = 11f
        descriptionView.setTextColor(android.graphics.Color.WHITE)
        isClickable = true
    }

    fun setImageResource(@DrawableRes res: Int) = imageView.setImageResource(res)

    fun setImageBackgroundResource(@DrawableRes res: Int) = imageView.setBackgroundResource(res)

    fun setDescription(text: String) {
        descriptionView.text = text
    }

    fun setDescriptionVisibility(visible: Boolean) {
        descriptionView.visibility = if (visible) VISIBLE else GONE
    }

    fun setDescriptionGravity(gravity: Int) {
        descriptionView.gravity = gravity
    }

    fun setSubtitle(text: String) = Unit

    fun setContentDescription(@StringRes res: Int) {
        contentDescription = context.getString(res)
    }

    private companion object {
        const val ICON_PX = 96
    }
}
