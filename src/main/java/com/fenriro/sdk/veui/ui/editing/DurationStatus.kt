/*
 * Pairs a total duration in milliseconds with a validity flag.
 */
package com.fenriro.sdk.veui.ui.editing

data class DurationStatus(
    val totalDurationMs: Long,
    val isValid: Boolean,
)
