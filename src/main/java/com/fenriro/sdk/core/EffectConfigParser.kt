package com.fenriro.sdk.core

import android.net.Uri

import java.io.File

/**
 * Reads an effect's config.json in its folder.
 */
class EffectConfigParser {

    fun isEffectSupportsIntensity(effectUri: String): Boolean {
        val config = File(Uri.parse(effectUri).path ?: return false, "config.json")
        return config.isFile && config.readText().contains("\"intensity\"")
    }

    /** A slider's 0..100 progress as the effect's 0..1 intensity. */
    fun calculateIntensityValue(progress: Int): Float = progress.coerceIn(0, 100) / 100f
}
