/*
 * Builds and refreshes the timeline views that stand for timed effects, and picks their background
 * colors and outline. provideView chooses a view class and style by effect type, fills it from the
 * effect, then sets its width from the effect's duration and timeMsPerPixel. updateViewIfNeeded
 * later compares a new effect with the one the view was built from. It rewrites the text or sound
 * data only when a field the view shows has changed. Text effects with a link get a small link
 * icon prefixed through applyIconToTextView, both when built and when refreshed.
 */
package com.fenriro.sdk.veui.ui.editing

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.fenriro.sdk.core.ui.ext.applyColor
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.core.ui.ext.getVectorDrawable
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.AddAudioButtonEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.domain.effects.extendedName
import com.fenriro.sdk.veui.domain.effects.isCaptionEffect
import com.fenriro.sdk.veui.ui.widget.AddSoundButtonView
import com.fenriro.sdk.veui.ui.widget.SoundEffectView
import kotlin.math.roundToInt

class VideoEditingTimelineViewProvider : TimelineViewProvider {

    /**
     * Text, blur and both sound views are themed through a ContextThemeWrapper around the style
     * resolved from a theme attribute. Sticker images use the plain context, and any other effect
     * type gets an empty View.
     */
    override fun provideView(context: Context, info: TimedEffect, timeMsPerPixel: Double): View {
        val view = when (info) {
            is ObjectEffect.TextEffect -> TextView(
                ContextThemeWrapper(
                    context,
                    context.getResIdFromAttr(R.attr.timelineTextViewStyle)
                )
            ).also { textView ->
                val textEffect = info
                val textLink = textEffect.appearanceParams.textLink
                textView.text = textEffect.appearanceParams.text
                // The icon is added only after the text is set, because applyIconToTextView
                // prefixes whatever text the view currently holds.
                if (textLink != null) {
                    applyIconToTextView(textView)
                }
            }
            is ObjectEffect.StickerEffect -> ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_START
                contentDescription = info.title
                setImageURI(info.sourceUri)
            }
            is ObjectEffect.BlurEffect -> TextView(
                ContextThemeWrapper(
                    context,
                    context.getResIdFromAttr(R.attr.timelineTextViewStyle)
                )
            ).also { blurEffectView ->
                val blurEffect = info
                blurEffectView.text = blurEffect.title
            }
            is EditorMusicEffect -> {
                SoundEffectView(
                    ContextThemeWrapper(
                        context,
                        context.getResIdFromAttr(R.attr.timelineSoundEffectStyle)
                    )
                ).apply {
                    val effect = info
                    setDescriptionText(effect.extendedName)
                    setSoundData(
                        effect.waveData,
                        effect.sourceDurationMs,
                        info.effectDurationMs,
                        effect.startOnSourceMs,
                        effect.extendedName,
                    )
                }
            }
            is AddAudioButtonEffect -> {
                AddSoundButtonView(
                    ContextThemeWrapper(
                        context,
                        context.getResIdFromAttr(R.attr.timelineSoundEffectStyle)
                    )
                ).apply {
                    val effect = info
                    setDescriptionText(effect.sourceTitle)
                }
            }
            else -> View(context)
        }
        // The width in pixels is the duration times timeMsPerPixel, rounded: a duration of 3000
        // with 0.1 gives 300. The height wraps its content.
        val finalViewWidth = (info.effectDurationMs * timeMsPerPixel).roundToInt()
        view.layoutParams = ViewGroup.LayoutParams(finalViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        return view
    }

    override fun updateViewIfNeeded(
        view: View,
        newEffect: TimedEffect,
        previousEffect: TimedEffect,
        timeMsPerPixel: Double
    ) {
        // Only text and music effects are refreshed; every other type is left as provideView built
        // it. The view's layout width is not changed here.
        when (newEffect) {
            is ObjectEffect.TextEffect -> {
                // require throws IllegalArgumentException if the view or the previous effect is
                // not the type that provideView makes for this effect.
                require(view is TextView)
                require(previousEffect is ObjectEffect.TextEffect)
                if (newEffect.appearanceParams.text != previousEffect.appearanceParams.text ||
                    // effect's duration was changed
                    newEffect.effectDurationMs != previousEffect.effectDurationMs
                ) {
                    // Resetting the text first drops any earlier icon span, so adding the icon
                    // again below does not stack two icons.
                    view.text = newEffect.appearanceParams.text
                    if (newEffect.appearanceParams.textLink != null) {
                        applyIconToTextView(view)
                    }
                }
            }
            is EditorMusicEffect -> {
                require(view is SoundEffectView)
                require(previousEffect is EditorMusicEffect)
                if (newEffect.waveData != previousEffect.waveData ||
                    newEffect.effectDurationMs != previousEffect.effectDurationMs ||
                    newEffect.extendedName != previousEffect.extendedName
                ) {
                    // The block duration is the current block width divided by timeMsPerPixel: a
                    // block 300 wide with 0.1 gives 3000.
                    view.setBlockDurationMs(view.getBlockWidth() / timeMsPerPixel.toFloat())
                    view.setSoundData(
                        newEffect.waveData,
                        newEffect.sourceDurationMs,
                        newEffect.effectDurationMs,
                        newEffect.startOnSourceMs,
                        newEffect.extendedName
                    )
                }
            }
        }
    }

    private fun applyIconToTextView(view: TextView) {
        // Reads only textColor, which sits at index 0 of the returned array. The fallback is -1,
        // which as a ColorInt is opaque white.
        val typedArray = view.context.obtainStyledAttributes(
            R.attr
                .timelineTextViewStyle,
            intArrayOf(android.R.attr.textColor)
        )
        @ColorInt
        val color = typedArray.getInt(0, -1)
        // Recycled right after the single read so the TypedArray is released before the drawable
        // work below.
        typedArray.recycle()
        val drawable = view.context.getVectorDrawable(
            com.fenriro.sdk.core.ui.R.drawable.ic_link_small
        )
        drawable?.apply {
            applyColor(color)
            // ImageSpan draws the drawable within its bounds, so the bounds are set to its
            // intrinsic size.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        // Two leading spaces are added. The span covers only the first one, which the icon
        // replaces, and the second separates the icon from the text. For example, "Hi" shows as
        // icon, space, Hi.
        val spannable: Spannable = SpannableStringBuilder("  ${view.text}")
        // The cast throws if getVectorDrawable returned null.
        spannable.setSpan(
            ImageSpan(drawable as Drawable, ImageSpan.ALIGN_BASELINE),
            0, 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        view.text = spannable
    }

    @ColorInt
    override fun provideBackgroundColor(context: Context, timedEffect: TimedEffect, alpha: Int): Int {
        // The base color from findColor is passed, together with alpha, to mutateColor.
        return mutateColor(findColor(context, timedEffect), alpha)
    }

    @ColorInt
    private fun findColor(context: Context, timedEffect: TimedEffect): Int {
        // Branches are tried in order, so an effect for which isCaptionEffect() holds gets
        // effectCaption even when it is a TextEffect. Types that match no branch fall to
        // effectUnknown.
        return when {
            timedEffect.isCaptionEffect() -> ContextCompat.getColor(context, R.color.effectCaption)
            timedEffect is ObjectEffect.TextEffect -> ContextCompat.getColor(context, R.color.effectText)
            timedEffect is ObjectEffect.StickerEffect -> ContextCompat.getColor(context, R.color.tickle_me_pink)
            timedEffect is ObjectEffect.BlurEffect -> ContextCompat.getColor(context, R.color.effectPixelation)
            timedEffect is EditorMusicEffect -> ContextCompat.getColor(context, R.color.effectAudio)
            timedEffect is AddAudioButtonEffect -> ContextCompat.getColor(context, R.color.effectAudioButton)
            else -> ContextCompat.getColor(context, R.color.effectUnknown)
        }
    }

    /**
     * The same outline drawable is returned for every view; the view argument is not read.
     */
    @DrawableRes
    override fun provideBackgroundOutlineResource(view: View): Int = R.drawable.bg_selectable_videoediting_effect
}
