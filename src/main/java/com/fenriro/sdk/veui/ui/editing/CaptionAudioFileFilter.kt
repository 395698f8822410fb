/*
 * Accepts a file when its full path string ends in m4a and contains caption_ anywhere, directories
 * included.
 */
package com.fenriro.sdk.veui.ui.editing

import java.io.File

internal object CaptionAudioFileFilter : (File) -> Boolean {
    override fun invoke(file: File) =
        file.toString().let {
            it.endsWith("m4a") && it.contains("caption_")
        }
}
