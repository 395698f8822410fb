package com.fenriro.sdk.ve.effects

import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.ve.ext.DurationHelper

/**
 * A drawable effect and the timeline span it shows in, as total positions and as clip positions.
 */
class VisualTimedEffect(
    val drawable: VisualEffectDrawable,
    var startBundle: DurationHelper.TimeBundle,
    var startTotalMs: Int,
    var endBundle: DurationHelper.TimeBundle,
    var endTotalMs: Int
) {
    val uuid get() = drawable.uuid

    fun setStart(bundle: DurationHelper.TimeBundle, totalMs: Int) {
        startBundle = bundle
        startTotalMs = totalMs
    }

    fun setEnd(bundle: DurationHelper.TimeBundle, totalMs: Int) {
        endBundle = bundle
        endTotalMs = totalMs
    }
}
