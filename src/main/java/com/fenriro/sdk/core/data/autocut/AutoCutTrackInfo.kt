package com.fenriro.sdk.core.data.autocut

data class AutoCutTrackInfo(
    val title: String,
    val artistName: String?,
    val coverLink: String?,
    val mp3TrackLink: String?,
    val duration: Long
)
