/*
 * Immutable record for one feed item; thumbnail and view count may be absent.
 */
package com.zalrefen.android.react.VideoFeed

data class VideoData(
  val id: String,
  val videoUrl: String,
  val thumbnailUrl: String?,
  val viewCount: Int?
)
