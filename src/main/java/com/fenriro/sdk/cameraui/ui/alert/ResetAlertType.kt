package com.fenriro.sdk.cameraui.ui.alert

import androidx.annotation.StringRes

/** The texts of a reset dialog: discard (positive), start over, keep (negative). */
interface ResetAlertType {
    @get:StringRes val messageResId: Int
    @get:StringRes val descriptionResId: Int
    @get:StringRes val positiveTextResId: Int
    @get:StringRes val startOverTextResId: Int
    @get:StringRes val negativeTextResId: Int
}
