/*
 * Feeds a list of VideoData into a RecyclerView of VideoFeedCell holders, each exposing a
 * FeedPlayer. Binding configures the cell and reports its position to onItemVisible. Detaching
 * pauses the cell's player, and recycling calls prepareForReuse on the cell before it is bound
 * again.
 */
package com.zalrefen.android.react.VideoFeed

import android.content.Context
import android.util.Log
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class VideoFeedAdapter(
  private val context: Context,
  private val onItemVisible: (Int) -> Unit
) : RecyclerView.Adapter<VideoFeedCell>() {

  private val TAG = "VideoFeedAdapter"
  private var videos = listOf<VideoData>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoFeedCell {
    Log.d(TAG, "Creating ViewHolder")
    return VideoFeedCell(context)
  }

  override fun onBindViewHolder(holder: VideoFeedCell, position: Int) {
    Log.d(TAG, "Binding ViewHolder at position: $position")
    holder.configure(videos[position])
    // Fires on every bind, so one position can be reported more than once as cells are rebound.
    onItemVisible(position)
  }

  override fun onViewRecycled(holder: VideoFeedCell) {
    super.onViewRecycled(holder)
    Log.d(TAG, "♻️ Recycling ViewHolder")
    holder.prepareForReuse()
  }

  override fun onViewAttachedToWindow(holder: VideoFeedCell) {
    super.onViewAttachedToWindow(holder)
    Log.d(TAG, "📎 ViewHolder attached to window")
  }

  override fun onViewDetachedFromWindow(holder: VideoFeedCell) {
    super.onViewDetachedFromWindow(holder)
    Log.d(TAG, "📎 ViewHolder detached from window")
    // Goes through the isVisible setter, so the player pauses and onVideoPaused fires.
    holder.feedPlayer.isVisible = false
  }

  override fun getItemCount(): Int {
    Log.d(TAG, "Item count: ${videos.size}")
    return videos.size
  }

  fun updateVideos(newVideos: List<VideoData>) {
    videos = newVideos
    // Replaces the whole list and redraws every item, with no per-item diff.
    notifyDataSetChanged()
  }
}
