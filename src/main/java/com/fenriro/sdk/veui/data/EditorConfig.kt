package com.fenriro.sdk.veui.data

/**
 * The editor's settings; the host may bind its own.
 */
data class EditorConfig(
    val maxTotalVideoDurationMs: Long = 120_000L,
    val isCleaningMediaCacheAtStartEnabled: Boolean = true,
    val isExpandedFormatsEnabledInGallery: Boolean = true
)
