package com.fenriro.sdk.ve.flow.di

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * "m:ss", e.g. 65_000 ms gives "1:05".
 */
internal fun formatMinutesSeconds(durationMs: Long): String {
    val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs)
    return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
}

/**
 * Whole seconds, rounded up, e.g. 2_100 ms gives "3".
 */
internal fun formatSeconds(durationMs: Long): String = ((durationMs + 999) / 1000).toString()

/**
 * A recording length: seconds under a minute ("30s"), else minutes ("10m").
 */
internal fun formatInterval(durationMs: Long): String {
    val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs)
    return if (seconds < 60) "${seconds}s" else "${seconds / 60}m"
}
