// Stand-in for the engine's drawable effects: the real ones draw a text or GIF with GL inside the
// native renderer, which cannot be had here. These keep what the editor gives them.
package com.fenriro.sdk.core.effects

import android.graphics.Matrix
import java.util.UUID

/** An effect that the renderer draws over the video, placed by its [rectParams]. */
interface VisualEffectDrawable {
    val uuid: UUID
    val rectParams: RectParams
}

/** Where an effect is drawn, in video pixels. */
class RectParams {
    var x = 0f
    var y = 0f
    var width = 0f
    var height = 0f
    var scale = 1f
    var rotation = 0f
    var matrix = Matrix()
}
