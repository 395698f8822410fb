// Stand-in: provider of the GIF decoder (a native decoder in the engine).
package com.fenriro.sdk.effects.ve.`object`

import com.fenriro.sdk.ve.media.GifFramesCache

class GifDecoderProvider {

    private var framesCache: GifFramesCache? = null

    fun setFramesCache(cache: GifFramesCache) {
        framesCache = cache
    }
}
