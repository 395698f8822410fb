/*
 * Defines the actions offered when trimming a clip, each fixing its icon and label while its
 * enabled state can vary.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenriro.sdk.veui.R

/**
 * Split and Delete take isEnabled from the caller, while EditVolume is always constructed enabled.
 */
sealed class TrimmerAction(
    @DrawableRes override val iconRes: Int,
    @StringRes override val stringRes: Int,
    override var isEnabled: Boolean,
) : ActionItem(iconRes, stringRes, isEnabled) {

    /**
     * isEnabled is a var, so a Split can be enabled or disabled after it is created.
     */
    class Split(
        override var isEnabled: Boolean
    ) : TrimmerAction(
        iconRes = R.drawable.ic_split,
        stringRes = R.string.edit_split,
        isEnabled = isEnabled
    )

    class EditVolume : TrimmerAction(
        iconRes = R.drawable.ic_edit_volume,
        stringRes = R.string.edit_volume,
        isEnabled = true
    )

    class Delete(
        override var isEnabled: Boolean
    ) : TrimmerAction(
        iconRes = R.drawable.ic_delete_red,
        stringRes = R.string.edit_delete,
        isEnabled = isEnabled
    )
}
