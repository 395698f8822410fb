/*
 * Builds and refreshes the timeline views that stand for object effects. provideView picks the
 * widget by effect kind: themed TextViews for text and blur effects, an ImageView for stickers,
 * and a bare View otherwise. It sizes each view's width from the effect duration and
 * timeMsPerPixel. updateViewIfNeeded only rewrites text effects, and applyIconToTextView prefixes
 * a link icon whenever a text effect has a link. Background colours are chosen per effect kind and
 * then combined with the caller's alpha through mutateColor.
 */
package com.fenriro.android.sdk.ve.timeline.`object`.data

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.use

import com.fenriro.sdk.core.ui.ext.applyColor
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.core.ui.ext.getVectorDrawable
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.domain.effects.isCaptionEffect

import kotlin.math.roundToInt

class ObjectEffectTimelineViewProviderImpl : TimelineViewProvider {
    override fun provideView(
        context: Context,
        info: TimedEffect,
        timeMsPerPixel: Double
    ): View {
        // Throws IllegalArgumentException for any non-object effect, so the else branch below only
        // sees object effects other than text, sticker or blur.
        require(info is ObjectEffect)

        val view = when (info) {
            is ObjectEffect.TextEffect -> {
                TextView(
                    ContextThemeWrapper(
                        context,
                        /* timelineTextViewStyle */
                        context.getResIdFromAttr(R.attr.timelineTextViewStyle)
                    )
                ).apply {
                    val link = info.appearanceParams.textLink
                    text = info.appearanceParams.text

                    if (link != null) {
                        // Runs after the text is assigned because the icon helper rebuilds the
                        // current text with the icon in front.
                        applyIconToTextView(this)
                    }
                }
            }
            is ObjectEffect.StickerEffect -> {
                ImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_START
                    contentDescription = info.title
                    setImageURI(info.sourceUri)
                }
            }
            is ObjectEffect.BlurEffect -> {
                TextView(
                    ContextThemeWrapper(
                        context,
                        /* timelineTextViewStyle */
                        context.getResIdFromAttr(R.attr.timelineTextViewStyle)
                    )
                ).apply {
                    text = info.title
                }
            }
            else -> {
                View(context)
            }
        }
        // Width is the rounded product, e.g. 2000 ms times 0.05 gives 100 px; height follows the
        // content.
        view.layoutParams = ViewGroup.LayoutParams(
            (info.effectDurationMs * timeMsPerPixel).roundToInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    override fun updateViewIfNeeded(
        view: View,
        newEffect: TimedEffect,
        previousEffect: TimedEffect,
        timeMsPerPixel: Double
    ) {
        when (newEffect) {
            is ObjectEffect.TextEffect -> {
                // Both checks throw IllegalArgumentException if the view or the previous effect is
                // not of the text kind this branch expects.
                require(view is TextView)
                require(previousEffect is ObjectEffect.TextEffect)
                // The text is reassigned only when the text or the duration changed, which avoids
                // rebuilding the span on every pass.
                if (newEffect.appearanceParams.text != previousEffect.appearanceParams.text || newEffect.effectDurationMs != previousEffect.effectDurationMs) {
                    view.text = newEffect.appearanceParams.text
                    // Assigning plain text above drops any earlier icon span, so the icon must be
                    // applied again here.
                    if (newEffect.appearanceParams.textLink != null) {
                        applyIconToTextView(view)
                    }
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Returns the same drawable for every view; the argument is not read.
     */
    override fun provideBackgroundOutlineResource(view: View): Int {
        return com.fenriro.android.sdk.ve.timeline.R.drawable.bg_selectable_object_effect
    }

    override fun provideBackgroundColor(context: Context, timedEffect: TimedEffect, alpha: Int): Int {
        return mutateColor(findColor(context, timedEffect), alpha)
    }

    @ColorInt
    private fun findColor(context: Context, timedEffect: TimedEffect): Int {
        return when {
            // This caption check must stay above the plain text branch, since caption effects are
            // also text effects and would otherwise get the text colour.
            timedEffect is ObjectEffect.TextEffect && timedEffect.isCaptionEffect() -> ContextCompat.getColor(context, R.color.effectCaption)
            timedEffect is ObjectEffect.TextEffect -> ContextCompat.getColor(context, R.color.effectText)
            timedEffect is ObjectEffect.StickerEffect -> ContextCompat.getColor(context, R.color.effectStickers)
            timedEffect is ObjectEffect.BlurEffect -> ContextCompat.getColor(context, R.color.effectPixelation)
            else -> ContextCompat.getColor(context, R.color.effectUnknown)
        }
    }
    private fun applyIconToTextView(
        textView : TextView
    ){
        // Reads textColor from the timeline text style so the icon matches the text, with white as
        // the fallback.
        @ColorInt
        val textColor = textView.context.obtainStyledAttributes(textView.context.getResIdFromAttr(R.attr.timelineTextViewStyle), intArrayOf(android.R.attr.textColor))
            .use { array ->
                array.getInt(0, Color.WHITE)
            }
        val vectorDrawable = textView.context.getVectorDrawable(com.fenriro.sdk.core.ui.R.drawable.ic_link_small)?.apply {
            applyColor(textColor)
        }
        // The first of the two spaces is replaced visually by the icon span, and the second keeps
        // a gap before the text.
        val ssb = SpannableStringBuilder("  ${textView.text}").apply {
            // ImageSpan draws using the drawable's bounds, so without these bounds the icon would
            // have zero size.
            vectorDrawable?.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
            // The !! throws if the link drawable could not be loaded.
            setSpan(ImageSpan(vectorDrawable!!, ImageSpan.ALIGN_BASELINE), /*start*/0, /*end*/1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        textView.text = ssb
    }
}
