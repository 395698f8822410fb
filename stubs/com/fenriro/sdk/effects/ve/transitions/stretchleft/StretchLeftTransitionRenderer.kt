// Stand-in for the video editor's stretch-left transition renderer: the real one is a GL shader run
// by the native engine, which cannot be had here, so this plain class lets the SDK code compile.
package com.fenriro.sdk.effects.ve.transitions.stretchleft

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer

class StretchLeftTransitionRenderer(
    val drawSize: Size,
    val durationSec: Float
) : EffectRenderer
