/*
 * Sealed set of caption actions, each fixing its icon and label. Add is created enabled. Edit and
 * Delete take their enabled flag from the caller, and because isEnabled is a var, it can change
 * later.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.veui.R

sealed class CaptionAction(
    override val iconRes: Int,
    override val stringRes: Int,
    override var isEnabled: Boolean,
) : ActionItem(iconRes, stringRes, isEnabled) {
    class Add : CaptionAction(
        iconRes = R.drawable.ic_add_captions,
        stringRes = R.string.captions_action_add,
        isEnabled = true,
    )

    class Edit(
        override var isEnabled: Boolean
    ) : CaptionAction(
        iconRes = R.drawable.ic_edit_text,
        stringRes = R.string.captions_action_edit,
        isEnabled = isEnabled
    )

    class Delete(
        override var isEnabled: Boolean
    ) : CaptionAction(
        iconRes = R.drawable.ic_delete_red,
        stringRes = R.string.captions_action_delete,
        isEnabled = isEnabled
    )
}
