package com.fenriro.sdk.ve.media

import android.graphics.Bitmap

import java.util.concurrent.ConcurrentHashMap

/**
 * Decoded GIF frames kept by file path, dropped when the system runs low on memory.
 */
class GifFramesCache {

    private val frames = ConcurrentHashMap<String, List<Bitmap>>()

    fun clear() {
        frames.clear()
    }
}
