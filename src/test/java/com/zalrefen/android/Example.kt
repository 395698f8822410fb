package com.zalrefen.android

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.fenriro.sdk.audiobrowser.MusicCatalogue
import com.fenriro.sdk.audiobrowser.MusicHostActivity
import com.fenriro.sdk.audiobrowser.data.soundstripe.provideSoundstripeGategories
import com.fenriro.sdk.audiobrowser.idleUntil
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.widget.TrackCutWaveformView
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.zalrefen.android.react.CustomSplashScreenModule
import com.zalrefen.android.react.VideoFeed.FeedPlayer
import com.zalrefen.android.react.VideoFeed.FeedPlayerManager
import com.zalrefen.android.react.events.AppEventModule
import com.zalrefen.android.react.performance.PerformanceModule
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.zalrefen.android.react.twoFactor.TwoFactorSessionModule
import com.zalrefen.infra.JavaXCryptoOperations
import java.io.File
import java.util.Base64
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The README's example: what the app's JavaScript does with the native modules, and no more.
 * Run by the README's example command; CI's test run leaves it out (its name is no *Test).
 */
@RunWith(RobolectricTestRunner::class)
class Example {
  @Test
  fun app() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    Robolectric.buildActivity(MainActivity::class.java).setup()
    val js = JsSide(app)
    println("Modules: ${js.modules.keys.sorted()}, view managers: ${js.viewManagers.keys.filter { it in listOf("FeedPlayer", "VideoFeed") }}")

    println("Performance.getDevicePerformance -> " + js.promised { (js.modules.getValue("Performance") as PerformanceModule).getDevicePerformance(it) })

    println("Splash showing: ${ShadowDialog.getLatestDialog().isShowing}")
    (js.modules.getValue("AppEvent") as AppEventModule).jsDidLoad()
    shadowOf(Looper.getMainLooper()).idle()
    println("AppEvent.jsDidLoad -> splash showing: ${ShadowDialog.getLatestDialog().isShowing}")
    (js.modules.getValue("SplashScreen") as CustomSplashScreenModule).hide()
    shadowOf(Looper.getMainLooper()).idle()
    println("SplashScreen.hide -> splash showing: ${ShadowDialog.getLatestDialog().isShowing}")

    val video = File(app.filesDir, "feed/clip.mp4")
    val manager = js.viewManagers.getValue("FeedPlayer") as FeedPlayerManager
    val player = manager.createView(11, js.themedContext, null, null, null) as FeedPlayer
    manager.setVideoId(player, "clip")
    manager.setVideoUrl(player, video.toURI().toString())
    manager.setIsVisible(player, true)
    println("FeedPlayer visible -> playing: ${player.player?.playWhenReady}, url ${player.videoUrl}")
    manager.setIsVisible(player, false)
    println("FeedPlayer invisible -> playing: ${player.player?.playWhenReady}")
    println("Events to JS: ${js.events}")
  }

  @Test
  fun twoFactor() {
    val js = JsSide(RuntimeEnvironment.getApplication() as MainApplication)
    val module = js.modules.getValue("TwoFactorSession") as TwoFactorSessionModule
    val base64 = Base64.getEncoder()
    val challenge = base64.encodeToString("challenge-from-server".toByteArray())
    println("TwoFactorSession.freshNonce -> " + js.promised { module.freshNonce(it) })
    val confirmed = js.promised { module.confirmNewSalt("123456", challenge, "user-1", null, null, null, it) }.single() as ReadableMap
    println("TwoFactorSession.confirmNewSalt -> " + confirmed.toHashMap())
    println("TwoFactorSession.commit -> " + js.promised { module.commit("session-42", it) })
    println("TwoFactorSession.isEstablished -> " + js.promised { module.isEstablished(it) })
    val amount = JavaOnlyMap.of("scaled", "2500", "currency", "USD")
    val withdrawal = js.promised { module.authorizeWithdrawal("123456", amount, "account-7", challenge, it) }.single() as ReadableMap
    println("TwoFactorSession.authorizeWithdrawal -> " + withdrawal.toHashMap())
    val key = confirmed.getMap("publicKey")!!
    val decoder = Base64.getDecoder()
    val message = "USD".toByteArray() + "2500".toByteArray() + "account-7".toByteArray() + decoder.decode(challenge)
    println("Signature verifies with confirmNewSalt's public key: " + JavaXCryptoOperations().verifySignature(
      decoder.decode(withdrawal.getString("signature")), message, decoder.decode(key.getString("x")) + decoder.decode(key.getString("y"))))
    println("TwoFactorSession.reset -> " + js.promised { module.reset(it) } + ", isEstablished -> " + js.promised { module.isEstablished(it) })
  }

  /**
   * The music picker (issue 7): the camera's music button asks the "musicTrackProvider" for a
   * track. Without the licence the sheet shows its error screen; behind the check (switched on here,
   * by test code alone) it browses the replacement catalogue server.
   */
  @Test
  fun music() {
    val host = MusicHostActivity.start()
    val refused = host.requestTrack()
    println("Licence refused -> sheet shows ${refused.childFragmentManager.fragments.map { it.javaClass.simpleName }}")
    refused.dismiss()
    MusicCatalogue.withSoundstripeLicence {
      val sheet = host.requestTrack(videoDurationMs = 3000)
      val vm = host.getViewModel<SoundstripeViewModel>()
      val titles = { vm.tracksData.value.orEmpty().map { it.trackData.title } }
      idleUntil { vm.startPageTracksData.value?.size == 8 && vm.startScreenPlaylistsData.value?.size == 8 }
      println("Home (${MusicCatalogue.server.baseUrl()}) -> trending ${vm.startPageTracksData.value!!.map { it.trackData.title }}")
      println("Home -> playlists ${vm.startScreenPlaylistsData.value!!.map { it.trackCategory.title }}")
      println("Home -> categories ${provideSoundstripeGategories(host.resources).map { it.title }}")
      vm.openSearch()
      vm.searchTracks("harbor light", true)
      idleUntil { titles().isNotEmpty() }
      println("Search 'harbor light' -> ${titles()}")
      sheet.childFragmentManager.popBackStackImmediate()
      vm.onSearchClose()
      val mood = provideSoundstripeGategories(host.resources).first()
      vm.openCategory(mood)
      idleUntil { vm.playlistsData.value?.isNotEmpty() == true }
      println("Category ${mood.title} -> tags ${vm.playlistsData.value!!.map { it.trackCategory.title }}")
      vm.openTracksByTag(mood, vm.playlistsData.value!!.first().trackCategory)
      idleUntil { titles().isNotEmpty() }
      println("Tag Happy -> ${titles()}")
      val playlist = vm.startScreenPlaylistsData.value!!.first().trackCategory
      vm.openPlaylist(playlist)
      idleUntil { titles().size == 5 }
      println("Playlist ${playlist.title} -> ${titles()}")
      vm.togglePlayback(vm.tracksData.value!!.first())
      val playing = vm.tracksData.value!!.first()
      println("Preview ${playing.trackData.title} -> playing: ${playing.isPlaying}, from ${playing.trackData.uri}")
      vm.onTrackSelected(playing)
      idleUntil { sheet.childFragmentManager.findFragmentByTag("TrackCutBottomSheet")?.view != null }
      val cut = sheet.childFragmentManager.findFragmentByTag("TrackCutBottomSheet")!!.requireView()
      val waveform = cut.findViewById<TrackCutWaveformView>(com.fenriro.sdk.audiobrowser.R.id.trackCutView)!!
      waveform.layout(0, 0, 1000, 64)
      listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        waveform.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 500f, 10f, 0))
      }
      println("Selected and downloaded -> trim sheet, ${waveform.waveBlocks.size} wave blocks, start moved to ${waveform.startMs} ms")
      cut.findViewById<View>(com.fenriro.sdk.audiobrowser.R.id.trackCutApply)!!.performClick()
      idleUntil { host.tracks.isNotEmpty() }
      val track = host.tracks.single()!!
      println("Host's OnMusicTrackHandler -> ${track.title} by ${track.artist}, ${track.fromMs}..${track.toMs} ms, ${track.localUri.lastPathSegment}")
    }
  }
}
