/*
 * Lists the camera screen's alert dialogs; each entry bundles the string resources for its
 * message, description and button labels, plus a theme attribute for its icon, and exposes them
 * through the AlertType interface.
 */
package com.fenriro.sdk.cameraui.domain

import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.core.domain.AlertType

/**
 * iconResId is a theme attribute, not a drawable id, so the icon is resolved through the current
 * theme; the other four values are string resource ids.
 */
enum class CameraAlertType(
    @StringRes override val messageResId: Int,
    @StringRes override val descriptionResId: Int,
    @AttrRes override val iconResId: Int,
    @StringRes override val positiveTextResId: Int,
    @StringRes override val negativeTextResId: Int
) : AlertType {
    DELETE_LAST_VIDEO(
        R.string.alert_delete_video_message,
        R.string.alert_delete_video_desc,
        R.attr.alert_camera_delete_video,
        R.string.alert_delete_video_positive,
        R.string.alert_delete_video_negative
    ),
    SAVE(
        R.string.alert_save_video_chunk_message,
        R.string.alert_save_video_chunk_desc,
        R.attr.alert_camera_save,
        R.string.alert_save_video_positive,
        R.string.alert_save_video_negative
    ),
    /**
     * This entry and the next both use alert_no_button for the negative label, instead of a string
     * of their own.
     */
    PIP_USE_HEADPHONES(
        R.string.alert_pip_headphones_message,
        R.string.alert_pip_headphones_desc,
        R.attr.alert_pip_use_headphones,
        R.string.alert_pip_headphones_positive,
        R.string.alert_no_button
    ),
    USE_MASK_TO_RECORD_VIDEO(
        R.string.alert_use_mask_message,
        R.string.alert_use_mask_desc,
        R.attr.alert_use_mask,
        R.string.alert_use_mask_positive,
        R.string.alert_no_button
    )
}
