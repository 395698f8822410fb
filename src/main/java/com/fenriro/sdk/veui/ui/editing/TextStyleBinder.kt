/*
 * Restyles the text input whenever a new editor text style arrives.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.core.content.ContextCompat

import com.fenriro.sdk.core.ext.setTextBackgroundColor
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

internal class TextStyleBinder(
    private val binding: FragmentVideoEditingBinding,
    private val fragment: VideoEditingFragment
) : (TextHelper.EditorTextViewStyle) -> Unit {

    override fun invoke(textStyle: TextHelper.EditorTextViewStyle) {
        binding.editTextInputText.apply {
            gravity = textStyle.alignment.gravity
            typeface = textStyle.typeface
            // The style holds color resource ids, so the foreground color is resolved to a color
            // int through the view's context.
            setTextColor(
                ContextCompat.getColor(context, textStyle.currentForegroundTextColorRes)
            )
            // The background takes the resource id as it is, together with padding from the
            // fragment and a radius that the fragment computes for this input view.
            setTextBackgroundColor(
                textStyle.currentBackgroundTextColorRes,
                fragment.textBackgroundPadding,
                fragment.getTextBackgroundRadius(this)
            )
        }
    }
}
