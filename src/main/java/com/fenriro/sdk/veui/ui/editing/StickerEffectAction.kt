/*
 * Defines the sticker actions as ActionItem subclasses with fixed icons and labels. Add always
 * starts enabled. Replace and Delete take their enabled state from the caller, and it can change
 * later because isEnabled is a var.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenriro.sdk.veui.R

internal sealed class StickerEffectAction private constructor(
    @DrawableRes override val iconRes: Int,
    @StringRes override val stringRes: Int,
    override var isEnabled: Boolean
) : ActionItem(iconRes, stringRes, isEnabled) {
    class Replace(override var isEnabled: Boolean) :
        StickerEffectAction(R.drawable.ic_replace, R.string.stickers_replace, isEnabled)

    class Add : StickerEffectAction(R.drawable.ic_add_sticker, R.string.stickers_add, true)
    class Delete(override var isEnabled: Boolean) :
        StickerEffectAction(R.drawable.ic_delete_red, R.string.stickers_delete, isEnabled)
}
