package com.fenriro.sdk.core.domain

/**
 * A track's sound as amplitudes from 0 to 1, evenly spread over its length.
 */
class SoundRawData(val amplitudes: FloatArray)
