package com.fenriro.sdk.core.media

/** Encoder settings of recorded and exported video. */
object RecordingParams {

    /** Bits per second for a [width] x [height] video; faster footage needs more. */
    fun getCommonBitRate(width: Int, height: Int, speed: Float): Int =
        (width * height * FRAME_RATE * BITS_PER_PIXEL * speed.coerceAtLeast(1f)).toInt()

    private const val FRAME_RATE = 30
    private const val BITS_PER_PIXEL = 0.25f
}
