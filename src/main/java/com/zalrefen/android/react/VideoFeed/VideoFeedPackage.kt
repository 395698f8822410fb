/*
 * Hands the feed's native views to React Native: "FeedPlayer" (one looping video, with its
 * started and paused events) and "VideoFeed" (a paged list of FeedPlayers from VideoData, telling
 * JS the position of each item it binds through the device event "onItemVisible").
 */
package com.zalrefen.android.react.VideoFeed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter

private fun View.sendEvent(name: String) {
  (context as ReactContext).getJSModule(RCTEventEmitter::class.java).receiveEvent(id, name, null)
}

class FeedPlayerManager : SimpleViewManager<FeedPlayer>() {
  override fun getName(): String = "FeedPlayer"

  override fun createViewInstance(context: ThemedReactContext): FeedPlayer =
    FeedPlayer(context).apply {
      onVideoStarted = { sendEvent("onVideoStarted") }
      onVideoPaused = { sendEvent("onVideoPaused") }
    }

  @ReactProp(name = "videoUrl")
  fun setVideoUrl(view: FeedPlayer, videoUrl: String?) {
    view.videoUrl = videoUrl
  }

  @ReactProp(name = "videoId")
  fun setVideoId(view: FeedPlayer, videoId: String?) {
    view.videoId = videoId ?: ""
  }

  @ReactProp(name = "isVisible", defaultBoolean = true)
  fun setIsVisible(view: FeedPlayer, isVisible: Boolean) {
    view.isVisible = isVisible
  }

  override fun onDropViewInstance(view: FeedPlayer) {
    super.onDropViewInstance(view)
    view.reset()
  }

  override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> =
    listOf("onVideoStarted", "onVideoPaused").associateWith { mapOf("registrationName" to it) }
}

class VideoFeedManager : SimpleViewManager<RecyclerView>() {
  override fun getName(): String = "VideoFeed"

  override fun createViewInstance(context: ThemedReactContext): RecyclerView =
    RecyclerView(context).apply {
      layoutManager = LinearLayoutManager(context)
      PagerSnapHelper().attachToRecyclerView(this)
      adapter = VideoFeedAdapter(context) { position ->
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("onItemVisible", position)
      }
    }

  @ReactProp(name = "videos")
  fun setVideos(view: RecyclerView, videos: ReadableArray?) {
    val list = (0 until (videos?.size() ?: 0)).map { index ->
      val video = videos!!.getMap(index)!!
      VideoData(
        id = video.getString("id") ?: "",
        videoUrl = video.getString("videoUrl") ?: "",
        thumbnailUrl = if (video.hasKey("thumbnailUrl")) video.getString("thumbnailUrl") else null,
        viewCount = if (video.hasKey("viewCount") && !video.isNull("viewCount")) video.getInt("viewCount") else null
      )
    }
    (view.adapter as VideoFeedAdapter).updateVideos(list)
  }
}

class VideoFeedPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> =
    mutableListOf()

  override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> =
    mutableListOf(FeedPlayerManager(), VideoFeedManager())
}
