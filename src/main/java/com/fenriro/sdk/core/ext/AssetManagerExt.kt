package com.fenriro.sdk.core.ext

import android.content.res.AssetManager

import java.io.File

/**
 * Copies the asset at sourcePath into dest. Throws IOException when the asset is missing.
 */
fun AssetManager.copyFile(sourcePath: String, dest: File) {
    open(sourcePath).use { input ->
        dest.outputStream().use { output -> input.copyTo(output) }
    }
}
