package com.fenriro.sdk.effects.ve.transitions

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer

/**
 * A transition between two clips that lasts durationSec seconds. Subclasses make the renderer
 * that draws it at a given size.
 */
abstract class BaseTransitionEffectDrawable(
    protected val durationSec: Float
) {

    abstract fun createEffectRenderer(drawSize: Size): EffectRenderer
}
