// Stand-in for the engine's effect factory: the real one builds GL drawables for text bitmaps and
// GIF files; these keep the source and the placement.
package com.fenriro.sdk.effects.ve

import android.graphics.Bitmap
import android.net.Uri
import com.fenriro.sdk.core.effects.RectParams
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import java.util.UUID

object VideoEffectsHelper {

    class TextEffectDrawable(override val uuid: UUID, val bitmap: Bitmap, override val rectParams: RectParams) :
        VisualEffectDrawable

    class GifEffectDrawable(override val uuid: UUID, val uri: Uri, override val rectParams: RectParams) :
        VisualEffectDrawable

    fun createTextEffect(uuid: UUID, bitmap: Bitmap, rectParams: RectParams): VisualEffectDrawable =
        TextEffectDrawable(uuid, bitmap, rectParams)

    fun createGifEffect(uuid: UUID, uri: Uri, rectParams: RectParams): VisualEffectDrawable =
        GifEffectDrawable(uuid, uri, rectParams)
}
