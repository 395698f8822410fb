/*
 * Walks each flow of the app the way its JavaScript would and prints what happens, instead of
 * asserting anything. The flows are the app's start and splash screen, the feed player, the
 * camera, the editor with text, audio and volume, captions, voice-over, the music picker, AutoCut,
 * the two-factor module and the preview through to export. Each test builds its own JS side or
 * camera screen, moves time on with the main looper's idle calls, and uses `idleUntil` where work
 * runs off the main thread. Screenshots come from `Start.screenshot`, whose return value is
 * printed. Several tests turn on licences or a local catalogue server only inside test-code
 * blocks.
 */
package com.zalrefen.android

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.ui.editing.EditVolumeBottomSheet
import com.fenriro.sdk.veui.ui.editing.VideoEditingFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.facebook.react.bridge.Arguments
import com.fenriro.sdk.core.data.SessionExportManager
import com.fenriro.sdk.ve.flow.ExportResultHandler
import com.fenriro.sdk.core.data.DraftManager
import android.content.DialogInterface
import androidx.core.view.isVisible
import android.os.Looper
import com.fenriro.sdk.cameraui.ui.CameraScreen
import com.fenriro.sdk.cameraui.ui.CameraSpeed
import android.app.AlertDialog
import android.app.Activity
import android.net.Uri
import android.view.SurfaceView
import android.view.View
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.widget.AutoSizeEditText
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.media.WavWriter
import com.fenriro.sdk.veui.data.EditorNextAction
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.ui.editing.VideoEditingViewModel
import com.fenriro.sdk.veui.ui.editing.CaptionsTest
import android.widget.EditText
import android.widget.LinearLayout
import com.fenriro.sdk.ve.di.AUTOCUT_URL
import com.fenriro.sdk.veui.ui.autocut.AutoCutState
import com.fenriro.sdk.veui.ui.autocut.AutoCutViewModel
import com.fenriro.sdk.veui.ui.editing.openEditor
import com.fenriro.sdk.veui.ui.editing.tapEffect
import com.fenriro.sdk.veui.ui.editing.popupMenu
import com.fenriro.sdk.veui.ui.editing.effectsRow
import com.fenriro.sdk.veui.ui.editing.tapItem
import com.fenriro.sdk.veui.ui.editing.itemTexts
import com.fenriro.sdk.veui.ui.editing.EffectType
import com.fenriro.sdk.veui.ui.editing.musicPlayers
import com.fenriro.sdk.playback.VideoPlayerProvider
import android.util.Size
import android.widget.TextView
import java.time.Duration
import java.util.UUID
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.shadows.ShadowStatFs
import android.view.MotionEvent
import com.fenriro.sdk.audiobrowser.MusicCatalogue
import com.fenriro.sdk.audiobrowser.MusicHostActivity
import com.fenriro.sdk.audiobrowser.data.soundstripe.provideSoundstripeGategories
import com.fenriro.sdk.audiobrowser.idleUntil
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.widget.TrackCutWaveformView
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.preview.EditingPreviewFragment
import com.fenriro.sdk.veui.databinding.FragmentEditingPreviewBinding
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
import org.robolectric.annotation.GraphicsMode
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
    // The main activity is built and set up first, so the splash dialog exists before the checks
    // below read it.
    Robolectric.buildActivity(MainActivity::class.java).setup()
    val js = JsSide(app)
    // Only the two feed view managers' names are printed out of the registered ones.
    println("Modules: ${js.modules.keys.sorted()}, view managers: ${js.viewManagers.keys.filter { it in listOf("FeedPlayer", "VideoFeed") }}")

    // Prints what `js.promised` hands back for the promise that `getDevicePerformance` is given.
    println("Performance.getDevicePerformance -> " + js.promised { (js.modules.getValue("Performance") as PerformanceModule).getDevicePerformance(it) })

    // `ShadowDialog.getLatestDialog()` is taken to be the splash screen. Its state is printed
    // before and after each JS call.
    println("Splash showing: ${ShadowDialog.getLatestDialog().isShowing}")
    (js.modules.getValue("AppEvent") as AppEventModule).jsDidLoad()
    // Runs the main-thread work that `jsDidLoad` posts before the splash state is read again.
    shadowOf(Looper.getMainLooper()).idle()
    println("AppEvent.jsDidLoad -> splash showing: ${ShadowDialog.getLatestDialog().isShowing}")
    (js.modules.getValue("SplashScreen") as CustomSplashScreenModule).hide()
    shadowOf(Looper.getMainLooper()).idle()
    println("SplashScreen.hide -> splash showing: ${ShadowDialog.getLatestDialog().isShowing}")

    // The feed video sits under the app's files directory, and it is passed to the player as a
    // file URI.
    val video = File(app.filesDir, "feed/clip.mp4")
    val manager = js.viewManagers.getValue("FeedPlayer") as FeedPlayerManager
    // Creates the player view with tag 11 and nulls for the remaining arguments, then sets its
    // properties the way the JS side would.
    val player = manager.createView(11, js.themedContext, null, null, null) as FeedPlayer
    manager.setVideoId(player, "clip")
    manager.setVideoUrl(player, video.toURI().toString())
    // Turning visibility on and then off must switch the player's play-when-ready, which is
    // printed both times.
    manager.setIsVisible(player, true)
    println("FeedPlayer visible -> playing: ${player.player?.playWhenReady}, url ${player.videoUrl}")
    manager.setIsVisible(player, false)
    println("FeedPlayer invisible -> playing: ${player.player?.playWhenReady}")
    // Lists the events the native side sent to JS during this test.
    println("Events to JS: ${js.events}")
  }

  /**
   * JS opens the video editor; a user then records two clips, deletes the last, switches the
   * camera, sets the timer and the speed, takes a photo and presses next.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun videoEditor() {
    val screen = CameraScreen()
    val overlay = screen.overlay
    // The editor call is printed as the camera screen holds it. The host's class name shows which
    // activity the call opened.
    println("FenriroSdk.openVideoEditor -> promise kept: ${screen.editorCall}, host: ${screen.host.javaClass.simpleName}")
    println("Camera screen: ${screen.fragment.javaClass.simpleName}, record mode tabs: ${overlay.recordModeTabLayout.tabCount}")
    println(Start.screenshot(screen.fragment.requireView(), "camera-start"))
    // Records 4 s and then 2 s, so the timeline holds two entries before the delete.
    screen.recordClip(Duration.ofSeconds(4))
    screen.recordClip(Duration.ofSeconds(2))
    println("Two clips recorded -> timeline: ${overlay.cameraOverlayTimeLineRecorderView.entries} ms")
    println(Start.screenshot(screen.fragment.requireView(), "camera-two-clips"))
    // Delete last asks for confirmation, which the positive button of the latest alert dialog
    // gives.
    screen.tap(overlay.cameraOverlayDeleteLastBtn)
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    screen.idle()
    println("Delete last -> timeline: ${overlay.cameraOverlayTimeLineRecorderView.entries} ms")
    screen.tap(overlay.cameraOverlaySwitchBtn)
    println("Switch camera -> ${overlay.cameraOverlaySwitchBtn.contentDescription}")
    screen.tap(overlay.cameraOverlayTimerBtn)
    // Closes the timer panel that the timer button opened before the speed picker is used.
    screen.tap(overlay.cameraOverlayCloseView)
    screen.tap(overlay.cameraOverlaySpeedBtn)
    // The 2x option is found by its `CameraSpeed` tag among the picker's children, not by its
    // position.
    val x2 = (0 until overlay.cameraOverlaySpeedPickerView.childCount).map { overlay.cameraOverlaySpeedPickerView.getChildAt(it) }
      .first { it.tag == CameraSpeed.X2 }
    screen.tap(x2)
    println("Timer and speed set -> timer button active: ${overlay.cameraOverlayTimerBtn.isActivated}, speed x2 selected: ${x2.isSelected}")
    // The println below reads the tab at index 1 as photo mode. A single ACTION_UP then takes the
    // shot.
    overlay.recordModeTabLayout.getTabAt(1)!!.select()
    screen.idle()
    screen.touch(MotionEvent.ACTION_UP)
    // Four seconds of looper time pass before the timeline is read again, covering the timer set
    // above.
    screen.idle(Duration.ofSeconds(4))
    println("Photo taken after the timer -> timeline: ${overlay.cameraOverlayTimeLineRecorderView.entries} ms")
    println(Start.screenshot(screen.fragment.requireView(), "camera-photo"))
    screen.tap(overlay.cameraOverlayNextBtn)
    // Next hands the recorded items to the host's view model. Their type, duration and file name
    // are printed.
    val handed = screen.host.videoCreationViewModel.cameraResult.value!!.videos
    println("Next -> the host holds ${handed.size} clips: ${handed.map { "${it.type} ${it.durationMs} ms ${File(it.sourceUri.path!!).name}" }}")
  }

  @Test
  fun twoFactor() {
    val js = JsSide(RuntimeEnvironment.getApplication() as MainApplication)
    val module = js.modules.getValue("TwoFactorSession") as TwoFactorSessionModule
    val base64 = Base64.getEncoder()
    // The challenge is the Base64 form of a fixed string. Its raw bytes end the signed message
    // below.
    val challenge = base64.encodeToString("challenge-from-server".toByteArray())
    println("TwoFactorSession.freshNonce -> " + js.promised { module.freshNonce(it) })
    // Confirms a new salt with the code, the challenge and a user id, passing null for the last
    // three values. The promise's single result is read as a map whose public key is used further
    // down.
    val confirmed = js.promised { module.confirmNewSalt("123456", challenge, "user-1", null, null, null, it) }.single() as ReadableMap
    println("TwoFactorSession.confirmNewSalt -> " + confirmed.toHashMap())
    // The session id is passed to `commit`, and `isEstablished` is then asked for the result.
    println("TwoFactorSession.commit -> " + js.promised { module.commit("session-42", it) })
    println("TwoFactorSession.isEstablished -> " + js.promised { module.isEstablished(it) })
    // The amount is a map of a scaled value and a currency, both as strings.
    val amount = JavaOnlyMap.of("scaled", "2500", "currency", "USD")
    val withdrawal = js.promised { module.authorizeWithdrawal("123456", amount, "account-7", challenge, it) }.single() as ReadableMap
    println("TwoFactorSession.authorizeWithdrawal -> " + withdrawal.toHashMap())
    val key = confirmed.getMap("publicKey")!!
    val decoder = Base64.getDecoder()
    // Rebuilds the signed message as the bytes of the currency, the scaled amount and the account,
    // followed by the raw challenge bytes. The verification below prints whether the signature
    // covers exactly this concatenation.
    val message = "USD".toByteArray() + "2500".toByteArray() + "account-7".toByteArray() + decoder.decode(challenge)
    println("Signature verifies with confirmNewSalt's public key: " + JavaXCryptoOperations().verifySignature(
      decoder.decode(withdrawal.getString("signature")), message, decoder.decode(key.getString("x")) + decoder.decode(key.getString("y"))))
    // `reset` runs first, so the `isEstablished` printed after it shows the state once the reset
    // is done.
    println("TwoFactorSession.reset -> " + js.promised { module.reset(it) } + ", isEstablished -> " + js.promised { module.isEstablished(it) })
  }
  /**
   * The editor's try: JS opens the editor, the camera records two clips, and its next opens the editor
   * screen with them; a user then edits them by taps on the screen's views.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun editor() {
    // The SDK is started through the music catalogue helper, whose licence block further down this
    // test switches on the music picker.
    MusicCatalogue.startSdk()
    val screen = CameraScreen()
    val koin = GlobalContext.get()
    // Registers 100_000 total, free and available blocks for the movies storage path with
    // Robolectric's StatFs shadow.
    ShadowStatFs.registerStats(koin.get<EditorSessionHelper>().moviesStorage, 100_000, 100_000, 100_000)
    // Clips of 4 s and 3 s give a 7000 ms timeline. The split below falls in the second clip.
    screen.recordClip(Duration.ofSeconds(4))
    screen.recordClip(Duration.ofSeconds(3))
    screen.tap(screen.overlay.cameraOverlayNextBtn)
    // Camera next opens the editor fragment in the same host under its tag.
    val editor = screen.host.supportFragmentManager.findFragmentByTag(VideoEditingFragment.TAG) as VideoEditingFragment
    val views = FragmentVideoEditingBinding.bind(editor.requireView())
    val vm = editor.videoEditingViewModel
    // The timeline's callback stands in for touches on the timeline: seeking, selecting ranges and
    // selecting effects.
    val timeline = views.editorTimelineView.actionCallback!!
    // Sleeps 50 ms for work started off the main thread, then advances the main looper by `ms`.
    fun idle(ms: Long = 0) { Thread.sleep(50); screen.idle(Duration.ofMillis(ms)) }
    fun ranges() = vm.currentVideoRecordRanges.map { "${it.playFromMs}..${it.playToMs}" }
    fun effects() = vm.effectListData.value.orEmpty()
    println("Camera next -> ${editor.javaClass.simpleName} with ${ranges()} ms")
    println(Start.screenshot(editor.requireView(), "editor-start"))

    // The first tap plays and the second pauses. Position and play state are printed after each
    // tap.
    screen.tap(views.trimPlayButton)
    idle(900)
    println("Play 1.5 s -> position ${vm.playerPositionData.value}, playing ${vm.isPlayerPlaying.value}")
    screen.tap(views.trimPlayButton)
    println("Pause -> position ${vm.playerPositionData.value}, playing ${vm.isPlayerPlaying.value}")

    // The timeline's range taps and scrolling reach the screen through its callback.
    timeline.onPositionChanged(5500, true, true)
    timeline.onVideoRangeClicked(vm.currentVideoRecordRanges[1])
    idle()
    tapItem(views.trimmerActionsList, R.string.edit_split)
    println("Clip 2 tapped, Split at 5.5 s -> ${ranges()}")
    // Deletes the part the split left selected, and the printed ranges show which part went.
    tapItem(views.trimmerActionsList, R.string.edit_delete)
    println("Delete the selected part -> ${ranges()}")

    screen.tap(views.effectsBack)
    timeline.onPositionChanged(500, true, true)
    idle()
    // The text entry opens a popup window. Its add-text item is then tapped in the latest popup's
    // content view.
    tapItem(views.effectsGroupList, R.string.menu_item_text)
    tapItem((shadowOf(screen.app).latestPopupWindow.contentView as ViewGroup), R.string.add_text_popup_add_text)
    views.editTextInputText.setText("Hello")
    println(Start.screenshot(editor.requireView(), "editor-text"))
    screen.tap(views.textDoneButton)
    val text = effects().filterIsInstance<ObjectEffect.TextEffect>().single()
    println("Text 'Hello', done -> text effect at ${text.startOnTimelineMs} ms for ${text.effectDurationMs} ms, board ${text.coordinatesParams}")
    // Dragged on the board by 100, 150 px (the player's viewport is the video's size).
    val board = views.timelineEffectEditorBoardView
    // Centre of the text's box on the board, where the drag starts.
    val (x, y) = text.coordinatesParams.run { x + width / 2 to y + height / 2 }
    // The finger moves by d and 1.5·d, so the steps go (0,0), (50,75) and (100,150) px from the
    // centre, ending 100 px right and 150 px down.
    listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)
      .forEach { (action, d) -> board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + d, y + d * 1.5f, 0)) }
    idle()
    println("Dragged on the board -> ${effects().filterIsInstance<ObjectEffect.TextEffect>().single().coordinatesParams}")
    screen.tap(views.effectsBack)

    // The music picker is reachable only inside this block, which switches the licence check on in
    // test code.
    MusicCatalogue.withSoundstripeLicence {
      timeline.onPositionChanged(0, true, true)
      tapItem(views.effectsGroupList, R.string.menu_item_audio)
      // Waits until the picker sheet has a view before the tracks list is looked up.
      idleUntil { editor.childFragmentManager.findFragmentByTag("SoundstripeBottomSheet")?.view != null }
      val picker = editor.childFragmentManager.findFragmentByTag("SoundstripeBottomSheet") as DialogFragment
      val tracks = picker.requireView().findViewById<RecyclerView>(com.fenriro.sdk.audiobrowser.R.id.mainRecycler)!!
      // Waits for more than 6 rows, so the list is filled before the first row is used.
      idleUntil { tracks.adapter!!.itemCount > 6 }
      // The first track's row: a tap plays its preview, then its accept button selects it.
      val track = { id: Int -> tracks.apply { measure(exactly(1080), exactly(8000)); layout(0, 0, 1080, 8000) }.findViewById<View>(id) }
      idleUntil { track(com.fenriro.sdk.audiobrowser.R.id.trackTapArea) != null }
      screen.tap(track(com.fenriro.sdk.audiobrowser.R.id.trackTapArea)!!)
      screen.tap(track(com.fenriro.sdk.audiobrowser.R.id.trackAccept)!!)
      // Accepting the track opens the trim sheet inside the picker, and applying it adds the music
      // effect.
      idleUntil { picker.childFragmentManager.findFragmentByTag("TrackCutBottomSheet")?.view != null }
      picker.childFragmentManager.findFragmentByTag("TrackCutBottomSheet")!!.requireView()
        .findViewById<View>(com.fenriro.sdk.audiobrowser.R.id.trackCutApply)!!.performClick()
      idleUntil { effects().any { it is EditorMusicEffect } }
    }
    // `single()` fails if the applied track produced anything other than exactly one music effect.
    val music = effects().filterIsInstance<EditorMusicEffect>().single()
    println("Audio -> the music picker (behind the licence check), a track accepted and applied -> music '${music.sourceTitle}' at ${music.startOnTimelineMs} ms for ${music.effectDurationMs} ms")

    // Sets a volume sheet to `percent`. The seek bar is laid out 1000 px wide, so a touch at
    // percent·10 px lands at that share of its width, for example 60 at 600 px. Save is pressed
    // afterwards.
    fun volume(sheet: String, percent: Int) {
      idle()
      val view = screen.host.supportFragmentManager.findFragmentByTag(sheet)!!.requireView()
      view.findViewById<View>(R.id.volumeSeekbar)!!.run {
        layout(0, 0, 1000, 64)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { dispatchTouchEvent(MotionEvent.obtain(0, 0, it, percent * 10f, 10f, 0)) }
      }
      view.findViewById<View>(R.id.saveButton)!!.performClick()
      idle()
    }
    // Selecting clip 0 shows the trimmer actions, whose volume item opens the sheet for the
    // video's sound.
    timeline.onVideoRangeClicked(vm.currentVideoRecordRanges[0])
    idle()
    tapItem(views.trimmerActionsList, R.string.edit_volume)
    volume(EditVolumeBottomSheet.TAG, 60)
    // Selecting the music effect switches to the music actions, whose volume item opens the same
    // sheet for the track.
    timeline.changeEffectSelection(music)
    idle()
    tapItem(views.musicActionsList, R.string.music_volume)
    volume(EditVolumeBottomSheet.TAG, 80)
    println("Volume sheets: video 60 %, track 80 % -> video ${koin.get<EffectsRepository>().originalVideoVolume}, track ${effects().filterIsInstance<EditorMusicEffect>().single().volume}")
    screen.tap(views.effectsBack)
    // Seeks to 1 s before playing, so the track's player is read while it should be sounding.
    timeline.onPositionChanged(1000, true, true)
    idle()
    screen.tap(views.trimPlayButton)
    println("Play from 1 s -> the track's player: " + musicPlayers().single().run { "playing $playWhenReady, volume $volume" })
    screen.tap(views.trimPlayButton)
    // Pauses and seeks back to 1 s, so the screenshot shows a fixed frame.
    timeline.onPositionChanged(1000, true, true)
    idle()
    println(Start.screenshot(editor.requireView(), "editor-edited"))

    // Editor next fills the export parameters and opens the preview. The parameters are read from
    // Koin once the preview's fragment exists.
    screen.tap(views.editorNextButton)
    idleUntil { screen.host.supportFragmentManager.findFragmentByTag(EditingPreviewFragment.TAG) != null }
    val params = koin.get<ExportParamsHolder>().exportTaskParams!!
    println("Next -> ${screen.host.supportFragmentManager.fragments.last().javaClass.simpleName}")
    println("Export parameters: clips ${params.videoRanges.data.map { "${it.playFromMs}..${it.playToMs}" }}, " +
      "effects ${params.effects.visualStack.map { it.drawable.javaClass.simpleName }}, video volume ${params.originalAudioVolume}, " +
      "music ${params.musicEffects.map { "${it.startOnTimelineMs}+${it.effectDurationMs} ms at ${it.volume}" }}, size ${params.preferredOutputResolution}")
  }

  /**
   * Builds an exact measure spec, used to lay out the tracks list at a fixed size.
   */
  private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

  /**
   * The captions try: the camera records one clip and its next opens the editor screen; the TEXT popup's
   * "add captions" runs the captions gate. The licence server refuses, so the gate refuses; behind the check
   * (switched on by test code alone) the editor's captions sheet makes the captions, the caption actions' Edit
   * opens the sheet again to edit one, and Delete opens the delete dialog for another.
   */
  @Test
  fun captions() {
    val screen = CameraScreen()
    // Opens the editor on one recorded 3 s clip.
    val editor = screen.openEditor(Duration.ofSeconds(3))
    val views = FragmentVideoEditingBinding.bind(editor.requireView())
    val vm = editor.videoEditingViewModel
    val clip = vm.currentVideoRecordRanges.single()
    // Writes speech into the clip's file at 200..1000 ms and 1600..2500 ms, the two spans that
    // captions can come from.
    CaptionsTest.speech(File(clip.sourceUri.path!!), clip.durationMs.toInt(), 200 until 1000, 1600 until 2500)
    // Only text effects marked as captions count. Ordinary text effects are left out.
    fun captions() = vm.effectListData.value.orEmpty().filterIsInstance<ObjectEffect.TextEffect>().filter { it.isCaption }
    fun shown() = captions().map { "${it.appearanceParams.text} ${it.startOnTimelineMs}..${it.startOnTimelineMs + it.effectDurationMs}" }
    fun sheet() = editor.childFragmentManager.findFragmentByTag("CaptionsBottomSheet")?.view
    // Taps the TEXT entry by its index in the view model's effect types, then the second item of
    // its popup, which is add captions.
    fun addCaptions() {
      screen.tapItem(views.effectsGroupList, vm.effectTypeList.value!!.indexOf(EffectType.TEXT))
      screen.popupMenu()[1].performClick()
      screen.idle()
    }
    println("Editor opened with one clip of ${clip.durationMs} ms (its sound: speech at 200..1000 and 1600..2500 ms)")

    addCaptions()
    // Without the licence the gate must answer with its not-available event. The println then
    // shows whether the sheet opened anyway.
    idleUntil { vm.captionsNotAvailableEvent.value != null }
    println("Text -> ${screen.popupMenu().map { it.findViewById<TextView>(R.id.text)!!.text }}, add captions: licence refused -> sheet shown: ${sheet() != null}")

    CaptionsTest.withCaptionsLicence { addCaptions() }
    // Waits for two captions, as many as the speech spans written above.
    idleUntil { captions().size == 2 }
    println("Behind the check -> captions ${shown()}, the editor shows ${editor.childFragmentManager.fragments.map { it.javaClass.simpleName }}")
    // Done closes the sheet. The editor's view state and the caption actions are printed after it.
    sheet()!!.findViewById<View>(R.id.doneButton)!!.performClick()
    screen.idle()
    println("Done -> editor ${vm.viewState.value?.javaClass?.simpleName}, caption actions ${screen.itemTexts(views.captionsActionsList)}")

    // Selects the first caption through its label on the effects row. Action 1 is Edit, which
    // opens the sheet again.
    screen.tapEffect(views, "Speech 1")
    screen.tapItem(views.captionsActionsList, 1)
    val list = sheet()!!.findViewById<LinearLayout>(R.id.listOfCaptions)!!
    (list.getChildAt(0) as EditText).setText("Hello")
    sheet()!!.findViewById<View>(R.id.doneButton)!!.performClick()
    // Waits until the edit reaches the caption's text before printing.
    idleUntil { captions().first().appearanceParams.text == "Hello" }
    println("First caption tapped on the timeline, Edit, typed 'Hello', done -> ${shown()}")

    screen.tapEffect(views, "Speech 2")
    // Action 2 is Delete, which opens the delete dialog, and delete-selected removes the tapped
    // caption.
    screen.tapItem(views.captionsActionsList, 2)
    val dialog = editor.childFragmentManager.findFragmentByTag("CaptionsDeleteDialog")!!
    dialog.requireView().findViewById<View>(R.id.alertDeleteSelectedButton)!!.performClick()
    idleUntil { captions().size == 1 }
    println("Second caption tapped, Delete -> ${dialog.javaClass.simpleName}, Delete selected -> ${shown()}")
  }

  /**
   * The voice-over try: the camera records a clip and its next opens the editor; the timeline's add-audio
   * button opens the audio menu, whose voice-over entry shows the record button; two taps record a take, which
   * lands on the timeline as a VOICE music effect and goes to the player.
   */
  @Test
  fun voiceOver() {
    val screen = CameraScreen()
    val editor = screen.openEditor(Duration.ofSeconds(3))
    val views = FragmentVideoEditingBinding.bind(editor.requireView())
    val vm = editor.videoEditingViewModel
    println("Editor opened with ${vm.currentVideoRecordRanges.map { "${it.durationMs} ms" }}, effects row ${views.effectsRow.let { r -> (0 until r.childCount).map { (r.getChildAt(it) as TextView).text } }}")
    // Add audio opens the audio menu. Its items are printed, and index 1 is then picked as
    // voice-over.
    screen.tapEffect(views, "Add audio")
    println("Add audio tapped -> menu ${screen.popupMenu().map { it.findViewById<TextView>(R.id.text)!!.text }}")
    screen.popupMenu()[1].performClick()
    screen.idle()
    println("Voiceover -> record button showing: ${views.voiceRecordButton.isVisible}")
    // The first tap starts recording and the second, after one second of looper time, stops it.
    screen.tap(views.voiceRecordButton)
    println("Record tapped -> recording: ${vm.isVoiceRecording.value}, player playing: ${vm.isPlayerPlaying.value}")
    screen.idle(Duration.ofSeconds(1))
    screen.tap(views.voiceRecordButton)
    // The editor's player is taken from the provider at size 1 by 1, and the test waits until its
    // music holds a take with a saved file.
    val player = GlobalContext.get().get<VideoPlayerProvider>().getInstance(Size(1, 1))
    idleUntil { player.musicEffects.any { (it as EditorMusicEffect).playUri != Uri.EMPTY } }
    val voice = vm.effectListData.value!!.filterIsInstance<EditorMusicEffect>().single()
    val file = File(voice.playUri.path!!)
    // The first four bytes of the file are printed as text; a WAV file starts with "RIFF".
    println("Tapped again -> recording: ${vm.isVoiceRecording.value}, timeline: ${voice.sourceType} '${voice.sourceTitle}' at ${voice.startOnTimelineMs} ms for ${voice.effectDurationMs} ms, ${file.name} (${file.readBytes().copyOf(4).decodeToString()}, ${file.length()} bytes)")
    println("Player's music: ${player.musicEffects.map { "${(it as EditorMusicEffect).sourceType} ${File(it.playUri.path!!).name}" }}")
  }

  /**
   * The music picker: the camera's music button asks the "musicTrackProvider" for a
   * track. Without the licence the sheet shows its error screen; behind the check (switched on here,
   * by test code alone) it browses the replacement catalogue server.
   */
  @Test
  fun music() {
    val host = MusicHostActivity.start()
    // Without the licence the sheet shows its error screen. Its child fragments are printed, and
    // the sheet is dismissed before the licensed run.
    val refused = host.requestTrack()
    println("Licence refused -> sheet shows ${refused.childFragmentManager.fragments.map { it.javaClass.simpleName }}")
    refused.dismiss()
    MusicCatalogue.withSoundstripeLicence {
      // The track is asked for against a 3000 ms video.
      val sheet = host.requestTrack(videoDurationMs = 3000)
      val vm = host.getViewModel<SoundstripeViewModel>()
      val titles = { vm.tracksData.value.orEmpty().map { it.trackData.title } }
      // Waits until the home page has all 8 trending tracks and 8 playlists.
      idleUntil { vm.startPageTracksData.value?.size == 8 && vm.startScreenPlaylistsData.value?.size == 8 }
      println("Home (${MusicCatalogue.server.baseUrl()}) -> trending ${vm.startPageTracksData.value!!.map { it.trackData.title }}")
      println("Home -> playlists ${vm.startScreenPlaylistsData.value!!.map { it.trackCategory.title }}")
      println("Home -> categories ${provideSoundstripeGategories(host.resources).map { it.title }}")
      vm.openSearch()
      vm.searchTracks("harbor light", true)
      idleUntil { titles().isNotEmpty() }
      println("Search 'harbor light' -> ${titles()}")
      // Pops the search screen off the sheet's back stack before the view model is told that
      // search closed.
      sheet.childFragmentManager.popBackStackImmediate()
      vm.onSearchClose()
      val mood = provideSoundstripeGategories(host.resources).first()
      // Opens the first category, waits for its tags, then opens the tracks of its first tag.
      vm.openCategory(mood)
      idleUntil { vm.playlistsData.value?.isNotEmpty() == true }
      println("Category ${mood.title} -> tags ${vm.playlistsData.value!!.map { it.trackCategory.title }}")
      vm.openTracksByTag(mood, vm.playlistsData.value!!.first().trackCategory)
      idleUntil { titles().isNotEmpty() }
      println("Tag Happy -> ${titles()}")
      val playlist = vm.startScreenPlaylistsData.value!!.first().trackCategory
      vm.openPlaylist(playlist)
      // The playlist is complete once 5 tracks are listed.
      idleUntil { titles().size == 5 }
      println("Playlist ${playlist.title} -> ${titles()}")
      vm.togglePlayback(vm.tracksData.value!!.first())
      val playing = vm.tracksData.value!!.first()
      println("Preview ${playing.trackData.title} -> playing: ${playing.isPlaying}, from ${playing.trackData.uri}")
      vm.onTrackSelected(playing)
      idleUntil { sheet.childFragmentManager.findFragmentByTag("TrackCutBottomSheet")?.view != null }
      val cut = sheet.childFragmentManager.findFragmentByTag("TrackCutBottomSheet")!!.requireView()
      val waveform = cut.findViewById<TrackCutWaveformView>(com.fenriro.sdk.audiobrowser.R.id.trackCutView)!!
      // The waveform is laid out 1000 px wide, so a touch at 500 px lands at its middle, and the
      // new start time is printed.
      waveform.layout(0, 0, 1000, 64)
      listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        waveform.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 500f, 10f, 0))
      }
      println("Selected and downloaded -> trim sheet, ${waveform.waveBlocks.size} wave blocks, start moved to ${waveform.startMs} ms")
      cut.findViewById<View>(com.fenriro.sdk.audiobrowser.R.id.trackCutApply)!!.performClick()
      // Applying the trim sends the track to the host's handler. Exactly one track must arrive.
      idleUntil { host.tracks.isNotEmpty() }
      val track = host.tracks.single()!!
      println("Host's OnMusicTrackHandler -> ${track.title} by ${track.artist}, ${track.fromMs}..${track.toMs} ms, ${track.localUri.lastPathSegment}")
    }
  }

  /**
   * AutoCut's try: its view model as the SDK's Koin builds it (its screen is not in the build:
   * nothing in the flow opens it), with themes from the replacement server.
   */
  @Test
  fun autocut() {
    // The AutoCut address is set as a Koin property before the SDK starts, so the view model built
    // below reads it.
    GlobalContext.get().setProperty(AUTOCUT_URL, "${MusicCatalogue.server.baseUrl()}autocut/")
    val koin = MusicCatalogue.startSdk()
    val app = RuntimeEnvironment.getApplication()
    // Two 4000 ms clips under the app's camera folder.
    val clips = List(2) { VideoRecordRange(Uri.fromFile(File(app.filesDir, "camera/clip$it.mp4")), 4000) }
    val vm = koin.get<AutoCutViewModel>()
    // Waits until the named theme is selected and the screen is back in its presenting state.
    fun await(name: String) = idleUntil { vm.selectedTheme?.trackName == name && vm.screenState.value is AutoCutState.Presenting }
    fun themes() = (vm.screenState.value as AutoCutState.Presenting).themes
    fun cut() = vm.videos.value.map { "${it.sourceUri.lastPathSegment} ${it.playFromMs}..${it.playToMs}" }
    // Prints each effect's drawable class name without the TransitionDrawable suffix, followed by
    // its start time.
    fun theme() = vm.selectedTheme!!.run { "$trackName ($trackStart..$trackEnd ms), cut ${cut()}, effects ${effects.map { it.drawable.javaClass.simpleName.removeSuffix("TransitionDrawable") + "@" + it.startTotalMs }}" }

    vm.init(clips)
    await("Morning Light")
    println("Themes from ${MusicCatalogue.server.baseUrl()}autocut/themes -> ${themes().map { "${it.data.trackName} by ${it.data.trackArtist}" }}")
    println("Generated -> ${theme()}")
    vm.applyTheme(themes()[1].data)
    await("Paper Boats")
    println("Switched -> ${theme()}, checked ${themes().map { it.checked }}")

    vm.applyTheme(themes()[2].data)
    // Cancels straight after asking for the third theme, while its track is still downloading. The
    // sleep and idle let the cancel settle before the theme is read.
    vm.cancelDownloading()
    Thread.sleep(300); idleUntil { true }
    println("Switch to Low Tide cancelled while its track downloads -> theme still ${vm.selectedTheme!!.trackName}")

    // Opening a socket on port 0 gets a free port, and closing it leaves nothing listening there.
    val port = java.net.ServerSocket(0).use { it.localPort }
    val lowTide = themes()[2].data
    // Points the theme's track URL at that free port by replacing the ":<digits>/" part, so the
    // download fails.
    vm.applyTheme(lowTide.copy(trackUrl = lowTide.trackUrl.replace(Regex(":\\d+/"), ":$port/")))
    idleUntil { vm.showTryAgainDialog.value != null }
    println("Download from port $port fails -> try again asked, theme still ${vm.selectedTheme!!.trackName}")
    // Serves the stub catalogue on that same port, using whichever of the two paths is a directory
    // from the working directory, so the retry can succeed. It is stopped once the theme has
    // loaded.
    val up = com.fenriro.sdk.audiobrowser.catalogue.CatalogueServer(listOf(File("stubs/catalogue"), File("../stubs/catalogue")).first { it.isDirectory }, port).apply { start() }
    vm.retryTheme()
    await("Low Tide")
    up.stop()
    println("Server up, retried -> ${theme()}")

    vm.applyTheme(themes()[1].data)
    await("Paper Boats")
    // Saving from the camera writes the editor session, its music and the theme's effects. The
    // session file and the repository are read afterwards.
    vm.saveTheme(isOpenedFromEditor = false)
    val session = koin.get<EditorSessionHelper>()
    val file = JSONObject(session.getSessionParamsFile().readText())
    val effects = koin.get<com.fenriro.sdk.veui.domain.EffectsRepository>()
    println("Applied from the camera -> editor session ${file.getJSONObject("editorSession").getJSONArray("sources").length()} clips, " +
      "music ${file.getJSONObject("editorEffects").getJSONArray("music").length()}, theme effects ${effects.effects.autocutStack.size}, video volume ${effects.originalVideoVolume}")
    // Saving from the editor keeps the selected theme in the session's theme list.
    vm.saveTheme(isOpenedFromEditor = true)
    val themes = JSONObject(session.getSessionParamsFile().readText()).getJSONObject("autoCutThemes")
    println("Applied from the editor -> session keeps theme ${themes.getInt("selected")} of ${themes.getJSONArray("themes").length()}")

    // Nothing in the program opens AutoCut's screen; its editor is the host's, opened here on the cut as EditorArgs.
    val host = CameraScreen().host
    // Opens the editor fragment on the selected theme's clips, with drafts saved, replacing the
    // camera in the host.
    host.supportFragmentManager.beginTransaction().replace(android.R.id.content, com.fenriro.sdk.veui.ui.editing.VideoEditingFragment.newInstance(
      com.fenriro.sdk.veui.domain.EditorArgs(com.fenriro.sdk.ve.domain.VideoRangeList(vm.selectedTheme!!.videos), saveDrafts = true)), "VideoEditingFragment").commitNow()
    idleUntil { true }
    val editor = host.supportFragmentManager.findFragmentByTag("VideoEditingFragment") as com.fenriro.sdk.veui.ui.editing.VideoEditingFragment
    // Reaches the timeline view inside the editor's timeline widget to read its total duration.
    val timeline = com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding.bind(editor.requireView()).editorTimelineView.binding.timelineVideoTimelineView
    println("Editor screen in ${host.javaClass.simpleName}, timeline ${timeline.totalDuration} ms: " +
      "${editor.videoEditingViewModel.timelineVideoData.value!!.ranges.map { "${it.sourceUri.lastPathSegment} ${it.playFromMs}..${it.playToMs}" }}")
  }

  /**
   * The preview's try, the whole path from the JS call: the camera records two clips, its next opens the
   * editor with them, the editor's next (draft saved, export parameters filled) opens the preview,
   * which plays and is seeked; the preview's next exports, and the JS call resolves.
   */
  @Test
  fun preview() {
    val screen = CameraScreen()
    val koin = GlobalContext.get()
    println("FenriroSdk.openVideoEditor -> host at the camera: ${screen.fragment.javaClass.simpleName}")
    // Registers 100_000 total, free and available blocks for the movies storage path with
    // Robolectric's StatFs shadow.
    ShadowStatFs.registerStats(koin.get<EditorSessionHelper>().moviesStorage, 100_000, 100_000, 100_000)
    screen.recordClip(Duration.ofSeconds(2))
    screen.recordClip(Duration.ofSeconds(3))
    screen.tap(screen.overlay.cameraOverlayNextBtn)
    val editor = screen.host.supportFragmentManager.findFragmentByTag(VideoEditingFragment.TAG) as VideoEditingFragment
    // Keeps the two clip files, so the exported video can be compared with them at the end.
    val clips = editor.videoEditingViewModel.currentVideoRecordRanges.map { File(it.sourceUri.path!!) }
    println("Two clips recorded, next -> ${editor.javaClass.simpleName} with ${editor.videoEditingViewModel.currentVideoRecordRanges.map { "${it.durationMs} ms" }}")
    // Editor next is clicked directly, and the test then waits for the preview's fragment to
    // appear.
    FragmentVideoEditingBinding.bind(editor.requireView()).editorNextButton.performClick()
    idleUntil { screen.host.supportFragmentManager.findFragmentByTag(EditingPreviewFragment.TAG) != null }
    val params = koin.get<ExportParamsHolder>().exportTaskParams!!
    println("Editor next -> export parameters: ${params.videoRanges.data.size} clips, ${params.preferredOutputResolution}; " +
      "draft saved: ${koin.get<DraftManager>().current.value?.parent != null}")
    val preview = screen.host.supportFragmentManager.findFragmentByTag(EditingPreviewFragment.TAG) as EditingPreviewFragment
    val views = FragmentEditingPreviewBinding.bind(preview.requireView())
    screen.idle(Duration.ofSeconds(1))
    println("Preview opened, 1 s later -> playing: ${preview.previewViewModel.playbackData.value}, at ${views.playbackTextView.text} (${views.playbackSeekbar.progress} %)")
    // A full user drag: start, progress to 80 % with the looper drained, then stop.
    shadowOf(views.playbackSeekbar).onSeekBarChangeListener.run {
      onStartTrackingTouch(views.playbackSeekbar)
      onProgressChanged(views.playbackSeekbar, 80, true)
      screen.idle()
      onStopTrackingTouch(views.playbackSeekbar)
    }
    println("Seek bar dragged to 80 % -> playing: ${preview.previewViewModel.playbackData.value}, at ${views.playbackTextView.text} (${views.playbackSeekbar.progress} %)")
    screen.tap(views.nextButton)
    // Sleeps for the export that next starts off the main thread, then drains the looper, so the
    // JS call has resolved by the time it is read.
    Thread.sleep(300)
    screen.idle()
    println("Preview next -> exported, host finishing: ${screen.host.isFinishing}")
    val result = (screen.editorCall.single() as ReadableMap).toHashMap()
    println("JS receives: $result")
    val video = File(Uri.parse(result["exportedVideo"] as String).path!!)
    // Compares the exported bytes with the two clip files' bytes joined in order.
    println("Exported file: ${video.length()} bytes, the two clips one after another: ${video.readBytes().contentEquals(clips.map { it.readBytes() }.reduce(ByteArray::plus))}")
    // The draft path that JS receives must name a directory that still exists.
    println("Draft kept: ${File(result["draft"] as String).isDirectory}")
  }
}
