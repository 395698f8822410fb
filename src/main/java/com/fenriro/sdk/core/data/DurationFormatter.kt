package com.fenriro.sdk.core.data

import com.fenriro.sdk.ve.flow.di.formatMinutesSeconds

/**
 * Turns a duration in milliseconds into the text shown for it.
 */
fun interface DurationFormatter {

    fun format(durationMs: Long): String
}

/** The screens' default format, "m:ss". */
fun DurationFormatter(): DurationFormatter = DurationFormatter(::formatMinutesSeconds)
