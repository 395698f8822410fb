package com.fenriro.sdk.core.ext

import android.content.Context
import com.fenriro.sdk.core.data.TrackDataValidationResult
import com.fenriro.sdk.veui.R

/** What to tell the user about a refused track; null for an acceptable one. */
fun TrackDataValidationResult.getDescription(context: Context): String? = when (this) {
    TrackDataValidationResult.ACCEPTABLE -> null
    TrackDataValidationResult.TOO_SHORT -> context.getString(R.string.err_videoeditor_invalid_duration_not_enough)
    TrackDataValidationResult.UNREADABLE -> context.getString(R.string.err_trimmer_invalid_duration)
}

/** Hides the soft keyboard that [view] holds. */
fun Context.hideKeyboard(view: android.view.View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}
