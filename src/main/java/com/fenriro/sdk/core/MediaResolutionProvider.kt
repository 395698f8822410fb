package com.fenriro.sdk.core

import android.util.Size

/**
 * The sizes the editor and the trimmer render their preview in.
 */
class MediaResolutionProvider {

    fun provideOptimalEditorVideoSize(): Size = Size(720, 1280)

    fun provideOptimalTrimmerVideoSize(): Size = Size(720, 1280)
}
