package com.fenriro.sdk.effects.ve.transitions

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.RectParams
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import java.util.UUID

/**
 * A transition between two clips that lasts durationSec seconds. Subclasses make the renderer
 * that draws it at a given size.
 */
abstract class BaseTransitionEffectDrawable(
    protected val durationSec: Float
) : VisualEffectDrawable {

    override val uuid: UUID = UUID.randomUUID()
    override val rectParams = RectParams()

    abstract fun createEffectRenderer(drawSize: Size): EffectRenderer
}
