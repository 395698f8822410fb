/*
 * Resource helpers: resolve a theme attribute to a resource id, load a drawable through AppCompat,
 * and tint a drawable.
 */
package com.fenriro.sdk.core.ui.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

/**
 * The resource id that the theme gives [attr], or 0.
 */
fun Context.getResIdFromAttr(@AttrRes attr: Int): Int =
    TypedValue().let { value -> if (theme.resolveAttribute(attr, value, true)) value.resourceId else 0 }

fun Context.getVectorDrawable(@DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(this, id)

fun Drawable.applyColor(@ColorInt color: Int) {
    // mutate() comes first, so the tint does not reach other drawables that share the same
    // constant state.
    DrawableCompat.setTint(DrawableCompat.wrap(mutate()), color)
}
