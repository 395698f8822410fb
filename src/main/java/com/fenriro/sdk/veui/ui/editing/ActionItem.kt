package com.fenriro.sdk.veui.ui.editing

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An entry of the editor's action lists: icon, name, and whether it can be pressed.
 */
abstract class ActionItem(
    @DrawableRes open val iconRes: Int,
    @StringRes open val stringRes: Int,
    open var isEnabled: Boolean
)
