package com.fenriro.sdk.core.data

/**
 * Turns a duration in milliseconds into the text shown for it.
 */
fun interface DurationFormatter {

    fun format(durationMs: Long): String
}
