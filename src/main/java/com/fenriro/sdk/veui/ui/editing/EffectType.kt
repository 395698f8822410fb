package com.fenriro.sdk.veui.ui.editing

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenriro.sdk.veui.R

/**
 * Basic representation of the Editor effects
 * @param iconRes - an icon in effect menu
 * @param stringRes - the name of an effect
 */
internal enum class EffectType(@DrawableRes val iconRes: Int, @StringRes val stringRes: Int) {
    /**
     * Declaration order here is the order values() returns.
     */
    STICKERS(R.drawable.ic_stickers, R.string.menu_item_stickers),
    TEXT(R.drawable.ic_text, R.string.menu_item_text),
    MUSIC(R.drawable.ic_music, R.string.menu_item_audio),
    EDIT(R.drawable.ic_edit, R.string.menu_item_edit)
}
