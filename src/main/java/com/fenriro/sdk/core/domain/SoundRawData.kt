package com.fenriro.sdk.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A track's sound as amplitudes from 0 to 1, evenly spread over its length.
 */
@Parcelize
class SoundRawData(val amplitudes: FloatArray) : Parcelable {

    /**
     * The loudest amplitude in each of [blocksNumber] blocks of the part that plays:
     * [effectDurationMs] from [startOnSourceMs] of a [sourceDurationMs] long source.
     */
    fun getResampleData(
        blocksNumber: Float,
        sourceDurationMs: Long,
        effectDurationMs: Long,
        startOnSourceMs: Long
    ): List<Float> {
        val blocks = kotlin.math.ceil(blocksNumber).toInt()
        if (amplitudes.isEmpty() || sourceDurationMs <= 0) return List(blocks) { 0f }
        val from = (amplitudes.size * startOnSourceMs / sourceDurationMs).toInt().coerceIn(0, amplitudes.size)
        val to = (amplitudes.size * (startOnSourceMs + effectDurationMs) / sourceDurationMs).toInt()
            .coerceIn(from, amplitudes.size)
        return List(blocks) { block ->
            val start = from + (to - from) * block / blocks
            val end = maxOf(start + 1, from + (to - from) * (block + 1) / blocks).coerceAtMost(to)
            if (start >= end) 0f else (start until end).maxOf { amplitudes[it] }
        }
    }
}
