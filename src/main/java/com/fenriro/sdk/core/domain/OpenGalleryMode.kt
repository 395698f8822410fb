package com.fenriro.sdk.core.domain

/** Why the gallery is opened, and so where its result goes. */
enum class OpenGalleryMode {
    NORMAL,
    AUTOCUT,
    FEATURE_BACKGROUND,
    ADD_TO_TRIMMER,
    ADD_TO_VIDEO_EDITING
}
