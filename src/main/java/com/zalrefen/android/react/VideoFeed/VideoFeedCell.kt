/*
 * One feed item: a full-size FeedPlayer bound to a VideoData.
 */
package com.zalrefen.android.react.VideoFeed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class VideoFeedCell(context: Context) : RecyclerView.ViewHolder(FeedPlayer(context)) {
  val feedPlayer: FeedPlayer = itemView as FeedPlayer

  init {
    itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  }

  fun configure(video: VideoData) {
    feedPlayer.videoId = video.id
    feedPlayer.videoUrl = video.videoUrl
  }

  fun prepareForReuse() {
    feedPlayer.reset()
  }
}
