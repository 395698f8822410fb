/*
 * Wraps a Media3 ExoPlayer in a full-size, controller-less PlayerView on black, for one looping
 * feed video. Assigning videoUrl builds a fresh player, releasing any earlier one, and starts it
 * if isVisible is true. Toggling isVisible afterwards plays or pauses it and fires the matching
 * callback. A player listener picks fit or zoom scaling from the video's size, and detaching from
 * the window releases the player.
 */
package com.zalrefen.android.react.VideoFeed

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

class FeedPlayer @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private val TAG = "FeedPlayer"
  private val playerView: PlayerView
  /**
   * Only setupPlayer and reset assign it; it is null before the first URL and after each reset.
   */
  var player: ExoPlayer? = null
    private set

  var videoId: String = ""
    set(value) {
      field = value
      Log.d(TAG, "Setting ID: $value")
    }

  var videoUrl: String? = null
    set(value) {
      field = value
      Log.d(TAG, "Setting video URL: $value")
      // Every non-null assignment builds a new player, even for the same URL; assigning null keeps
      // the current one.
      value?.let { setupPlayer(it) }
    }

  /**
   * The setter acts on every assignment, even when the value is unchanged or no player exists, so
   * callbacks can fire without playback changing.
   */
  var isVisible: Boolean = true
    set(value) {
      field = value
      Log.d(TAG, "Setting visibility: $value for video: $videoId")
      if (value) {
        player?.play()
        Log.d(TAG, "▶️ Video started playing")
        onVideoStarted?.invoke()
      } else {
        player?.pause()
        Log.d(TAG, "⏸️ Video paused")
        onVideoPaused?.invoke()
      }
    }

  var onVideoStarted: (() -> Unit)? = null
  var onVideoPaused: (() -> Unit)? = null

  init {
    playerView = PlayerView(context).apply {
      useController = false
      setShutterBackgroundColor(context.getColor(android.R.color.black))
      layoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT
      )
      // Zoom fills the view and crops, and stays in force until the listener reports a usable
      // video size.
      resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }
    addView(playerView)
    setBackgroundColor(context.getColor(android.R.color.black))
  }

  private fun setupPlayer(urlString: String) {
    Log.d(TAG, "🎬 Setting up player with URL: $urlString")

    try {
      val uri = Uri.parse(urlString)

      // Clean up existing player
      if (player != null) {
        Log.d(TAG, "🔄 Cleaning up existing player")
        // Only the player is released here; isVisible is kept, so a replaced player starts below
        // when visible.
        player?.release()
        player = null
      }

      // Create new looping player
      player = ExoPlayer.Builder(context).build().apply {
        // Repeats the single item, so the clip restarts when it ends instead of stopping.
        repeatMode = Player.REPEAT_MODE_ONE
        volume = 1.0f

        addListener(object : Player.Listener {
          override fun onVideoSizeChanged(videoSize: VideoSize) {
            Log.d(TAG, "🎬 Video size changed: ${videoSize.width}x${videoSize.height}")
            updateVideoGravity(videoSize)
          }

          override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            val stateName = when (playbackState) {
              Player.STATE_READY -> "READY"
              Player.STATE_BUFFERING -> "BUFFERING"
              Player.STATE_ENDED -> "ENDED"
              Player.STATE_IDLE -> "IDLE"
              else -> "UNKNOWN"
            }
            Log.d(TAG, "🎬 Playback state changed: $stateName")

            // When ready, try to get video format for gravity
            if (playbackState == Player.STATE_READY) {
              val format = videoFormat
              if (format != null && format.width > 0 && format.height > 0) {
                Log.d(TAG, "🎬 Got video format on ready: ${format.width}x${format.height}")
                val videoSize = VideoSize(format.width, format.height)
                updateVideoGravity(videoSize)
              }
            }
          }
        })
      }

      playerView.player = player

      // Set media item
      val mediaItem = MediaItem.fromUri(uri)
      player?.setMediaItem(mediaItem)
      player?.prepare()

      // Start playing if visible
      if (isVisible) {
        player?.play()
      }

    } catch (e: Exception) {
      Log.e(TAG, "Error setting up player: ${e.message}", e)
    }
  }

  private fun updateVideoGravity(videoSize: VideoSize) {
    if (videoSize.width > 0 && videoSize.height > 0) {
      // For example 1920x1080 gives 1.78 and picks FIT, 1080x1920 gives 0.5625 and picks ZOOM, and
      // a square video, at exactly 1.0, also picks ZOOM.
      val aspectRatio = videoSize.width.toFloat() / videoSize.height.toFloat()
      Log.d(TAG, "📐 Video size: ${videoSize.width}x${videoSize.height}, aspectRatio: $aspectRatio")

      // Use RESIZE_MODE_FIT for landscape videos, RESIZE_MODE_ZOOM for portrait
      val resizeMode = if (aspectRatio > 1f) {
        Log.d(TAG, "🎬 Landscape video - using FIT mode")
        AspectRatioFrameLayout.RESIZE_MODE_FIT
      } else {
        Log.d(TAG, "🎬 Portrait video - using ZOOM mode")
        AspectRatioFrameLayout.RESIZE_MODE_ZOOM
      }

      playerView.resizeMode = resizeMode
    } else {
      Log.w(TAG, "⚠️ Invalid video size: ${videoSize.width}x${videoSize.height}")
    }
  }

  fun reset() {
    Log.d(TAG, "🔄 Resetting player")
    player?.apply {
      pause()
      stop()
      clearMediaItems()  // Clear any previous media items
      // After release() the ExoPlayer cannot be used again, which is why the reference is nulled
      // just below.
      release()
    }
    player = null
    playerView.player = null
    // Runs the isVisible setter: with player already null nothing is paused, but onVideoPaused
    // still fires.
    isVisible = false
    Log.d(TAG, "✅ Player reset complete")
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Because the player is released here, a view attached again shows nothing until videoUrl is
    // assigned anew.
    reset()
  }
}
