/*
 * Lists the editor's confirmation dialogs as AlertType values. Each value carries string resources
 * for the message, the description and both button labels, and gives its icon as a theme
 * attribute, so the icon resolves through the current theme.
 */
package com.fenriro.sdk.veui.domain

import com.fenriro.sdk.core.domain.AlertType
import com.fenriro.sdk.veui.R

/** The editor's confirmation dialogs. */
enum class EditorAlertType(
    override val messageResId: Int,
    override val descriptionResId: Int,
    override val iconResId: Int,
    override val positiveTextResId: Int,
    override val negativeTextResId: Int
) : AlertType {
    RESET_ALL(
        R.string.editor_alert_reset_all,
        R.string.editor_alert_reset_all_desc,
        R.attr.alert_editor_reset_all,
        R.string.editor_alert_reset_all_positive,
        R.string.editor_alert_reset_all_negative
    ),
    /**
     * Uses the generic cancel label for its negative button.
     */
    CREATE_NEW_CAPTIONS(
        R.string.editor_alert_create_new_captions,
        R.string.editor_alert_previous_will_be_deleted,
        R.attr.alert_editor_create_new_captions,
        R.string.editor_alert_create,
        R.string.editor_cancel
    )
}
