/*
 * Plugs the stretch-right renderer into the shared transition drawable, whose constructor receives
 * the duration.
 */
package com.fenriro.sdk.effects.ve.transitions.stretchright

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class AutoCutStretchRightTransitionDrawable(
    duration: Float
) : BaseTransitionEffectDrawable(duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        // Each call builds a new renderer sized to drawSize and timed by the base class's
        // durationSec.
        return StretchRightTransitionRenderer(drawSize, durationSec)
    }
}
