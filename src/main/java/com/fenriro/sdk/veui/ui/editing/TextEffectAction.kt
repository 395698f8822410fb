/*
 * Defines the text effect actions as ActionItem subclasses with fixed icons and labels. Edit and
 * Delete receive their enabled state at construction, while Add always starts enabled. isEnabled
 * remains mutable afterwards.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenriro.sdk.veui.R

internal sealed class TextEffectAction private constructor(
    @DrawableRes override val iconRes: Int,
    @StringRes override val stringRes: Int,
    override var isEnabled: Boolean
) : ActionItem(iconRes, stringRes, isEnabled) {
    class Edit(override var isEnabled: Boolean) : TextEffectAction(R.drawable.ic_edit_text, R.string.text_edit, isEnabled)
    class Delete(override var isEnabled: Boolean) : TextEffectAction(R.drawable.ic_delete_red, R.string.text_delete, isEnabled)
    class Add : TextEffectAction(R.drawable.ic_add_text, R.string.text_add, true)
}
