package com.zalrefen.android.react.VideoFeed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoFeedPackageTest {
  private val js = JsSide(RuntimeEnvironment.getApplication() as MainApplication)

  @Test
  fun feedPlayerPlaysWhenVisibleAndReportsIt() {
    val manager = js.viewManagers.getValue("FeedPlayer") as FeedPlayerManager
    val player = manager.createView(7, js.themedContext, null, null, null) as FeedPlayer
    manager.setVideoId(player, "v1")
    manager.setVideoUrl(player, "file:///sdcard/feed/v1.mp4")
    assertTrue(player.player!!.playWhenReady)
    manager.setIsVisible(player, false)
    assertFalse(player.player!!.playWhenReady)
    manager.setIsVisible(player, true)
    assertTrue(player.player!!.playWhenReady)
    manager.setVideoUrl(player, "file:///sdcard/feed/v2.mp4")
    assertTrue(player.player!!.playWhenReady)
    assertEquals(listOf("RCTEventEmitter.receiveEvent[7, onVideoPaused, null]",
      "RCTEventEmitter.receiveEvent[7, onVideoStarted, null]"), js.events)
    manager.onDropViewInstance(player)
    assertNull(player.player)
  }

  @Test
  fun feedListBindsCellsFromVideoData() {
    val manager = js.viewManagers.getValue("VideoFeed") as VideoFeedManager
    val list = manager.createView(8, js.themedContext, null, null, null) as RecyclerView
    manager.setVideos(list, JavaOnlyArray.of(
      JavaOnlyMap.of("id", "a", "videoUrl", "file:///sdcard/feed/a.mp4", "viewCount", 3),
      JavaOnlyMap.of("id", "b", "videoUrl", "file:///sdcard/feed/b.mp4")))
    list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 400, 800)
    assertEquals(2, list.adapter!!.itemCount)
    val cell = list.findViewHolderForAdapterPosition(0) as VideoFeedCell
    assertEquals("a", cell.feedPlayer.videoId)
    assertNotNull(cell.feedPlayer.player)
    assertEquals("RCTDeviceEventEmitter.emit[onItemVisible, 0]", js.events.first())
  }
}
