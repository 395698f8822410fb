package com.fenriro.sdk.core.data

import com.fenriro.sdk.core.media.VideoDetails

/** A video-creation session: the clips recorded or picked so far. */
data class Session(val videoRecords: List<VideoDetails> = emptyList())
