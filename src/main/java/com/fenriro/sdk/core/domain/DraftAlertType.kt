package com.fenriro.sdk.core.domain

import com.fenriro.sdk.veui.R

/** Asks whether to keep the edit as a draft, or to update the draft being edited. */
enum class DraftAlertType(
    override val messageResId: Int,
    override val descriptionResId: Int = 0,
    override val iconResId: Int = 0,
    override val positiveTextResId: Int = R.string.alert_positive,
    override val negativeTextResId: Int = R.string.alert_negative
) : AlertType {
    SAVE(R.string.drafts_title),
    UPDATE(R.string.editor_update_draft)
}
