package com.fenriro.sdk.veui.data

import com.fenriro.sdk.veui.captions.CaptionsLanguage

/**
 * The editor's settings; the host may bind its own.
 */
data class EditorConfig(
    val maxTotalVideoDurationMs: Long = 120_000L,
    val isCleaningMediaCacheAtStartEnabled: Boolean = true,
    val isExpandedFormatsEnabledInGallery: Boolean = true,
    val minTotalVideoDurationMs: Long = 3_000L,
    val maxMediaSources: Int = 30,
    val trimmerMinSourceVideoDurationMs: Long = 1_000L,
    val trimmerTimelineOneScreenDurationMs: Long = 10_000L,
    val gallerySupportsVideo: Boolean = true,
    val gallerySupportsImage: Boolean = true,
    val isSplitUiVisible: Boolean = true,
    val isTransitionUiVisible: Boolean = false,
    val isFiltersUiVisible: Boolean = false,
    val isTextBackgroundColorAppliedByDefault: Boolean = false,
    val closedCaptionsTranscribeLanguages: List<CaptionsLanguage> = CaptionsLanguage.values().toList()
)
