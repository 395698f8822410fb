package com.fenriro.sdk.core.data

/**
 * What a requested track is for.
 */
enum class TrackType { TRACK }
