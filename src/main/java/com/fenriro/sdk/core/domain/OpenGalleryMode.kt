package com.fenriro.sdk.core.domain

/** Why the gallery is opened, which decides where the picked media go. */
enum class OpenGalleryMode { NORMAL, FEATURE_BACKGROUND, ADD_TO_TRIMMER, ADD_TO_VIDEO_EDITING, AUTOCUT }
