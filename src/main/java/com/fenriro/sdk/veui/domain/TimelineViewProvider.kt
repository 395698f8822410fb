/*
 * Callers make a view per effect with provideView and later pass both the new and the previous
 * effect to updateViewIfNeeded, so an implementation can compare them and skip work.
 */
package com.fenriro.sdk.veui.domain

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.ColorUtils
import com.fenriro.sdk.veui.domain.effects.TimedEffect

/**
 * Makes and updates the views of a timeline row's effects.
 */
interface TimelineViewProvider {

    fun provideView(context: Context, info: TimedEffect, timeMsPerPixel: Double): View

    fun updateViewIfNeeded(view: View, newEffect: TimedEffect, previousEffect: TimedEffect, timeMsPerPixel: Double)

    @DrawableRes
    fun provideBackgroundOutlineResource(view: View): Int

    @ColorInt
    fun provideBackgroundColor(context: Context, timedEffect: TimedEffect, alpha: Int): Int

    /**
     * Replaces only the alpha, which must be 0 to 255, and keeps the colour's RGB; for example,
     * 0xFF336699 with alpha 128 gives 0x80336699.
     */
    @ColorInt
    fun mutateColor(@ColorInt color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)
}
