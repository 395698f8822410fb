package com.fenriro.sdk.veui.data

/** The thumbnails a timeline shows: their size, how many fit a screen, and its zoom. */
data class ThumbParams(
    val imageWidth: Int,
    val imageHeight: Int,
    val numImagesPerScreen: Int,
    val scale: Int = 1
)
