package com.fenriro.sdk.cameraui.domain

import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.ui.alert.ResetAlertType

/** Asks whether to discard the session's clips, start over, or keep them. */
object ResetChangesAlert : ResetAlertType {
    override val messageResId = R.string.alert_reset_all_message
    override val descriptionResId = R.string.alert_reset_all_desc
    override val positiveTextResId = R.string.alert_reset_all_positive
    override val startOverTextResId = R.string.alert_reset_all_start_over
    override val negativeTextResId = R.string.alert_reset_all_negative
}
