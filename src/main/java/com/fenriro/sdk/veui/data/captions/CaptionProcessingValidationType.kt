package com.fenriro.sdk.veui.data.captions

/** Whether captions can be made for the clips. */
enum class CaptionProcessingValidationType { AVAILABLE, NO_VIDEOS, MULTIPLE_VIDEOS, NO_AUDIO }
