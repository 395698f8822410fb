package com.fenriro.sdk.core.gl

/** The part of the surface the video is drawn in, in pixels. */
data class GlViewport(val x: Int, val y: Int, val width: Int, val height: Int)
