package com.fenriro.sdk.veui.ui.editing

import android.content.DialogInterface
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.audiobrowser.idleUntil
import com.fenriro.sdk.cameraui.ui.CameraScreen
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import com.fenriro.sdk.core.ui.TextOnVideoAlignment
import com.fenriro.sdk.ve.media.WavWriter
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.StickerEffectCreationParams
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.ui.preview.EditingPreviewFragment
import com.fenriro.sdk.veui.ui.sticker.EditorStickersFragment
import com.fenriro.sdk.veui.ui.widget.AddSoundButtonView
import com.fenriro.sdk.veui.ui.widget.SoundEffectView
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import java.util.UUID
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

/** The editor screen as the camera's next opens it in the SDK's host. */
@RunWith(RobolectricTestRunner::class)
class EditorScreenTest {
    private val screen = CameraScreen()
    private val editor: VideoEditingFragment by lazy {
        // The machine's free space, which the editor's next checks.
        ShadowStatFs.registerStats(GlobalContext.get().get<EditorSessionHelper>().moviesStorage, 100_000, 100_000, 100_000)
        screen.recordClip(Duration.ofSeconds(2))
        screen.recordClip(Duration.ofSeconds(3))
        screen.tap(screen.overlay.cameraOverlayNextBtn)
        screen.idle()
        screen.host.supportFragmentManager.findFragmentByTag(VideoEditingFragment.TAG) as VideoEditingFragment
    }
    private val views by lazy { FragmentVideoEditingBinding.bind(editor.requireView()) }
    private val vm get() = editor.videoEditingViewModel

    /** The timeline's callback: scrolling, range taps and effect changes as its views report them. */
    private val timeline get() = views.editorTimelineView.actionCallback!!

    private fun ranges() = vm.currentVideoRecordRanges

    private inline fun <reified T> effects() = vm.effectListData.value.orEmpty().filterIsInstance<T>()

    /** As the music picker hands the chosen track to the host. */
    private fun pickTrack(title: String, seconds: Int) {
        val wav = File(screen.app.cacheDir, "$title.wav").also { WavWriter.makeWav(it, ByteArray(8000 * 2 * seconds), 1, 8000) }
        (editor.requireActivity() as OnMusicTrackHandler).handleMusicTrack(TrackData(UUID.randomUUID(), title, Uri.fromFile(wav)))
        idleUntil { effects<EditorMusicEffect>().any { it.sourceTitle == title } }
    }

    /** Slides the volume sheet's bar to [x] of its 1000 px and saves. */
    private fun slideVolume(x: Float) {
        val sheet = screen.host.supportFragmentManager.findFragmentByTag(EditVolumeBottomSheet.TAG)!!.requireView()
        sheet.findViewById<View>(R.id.volumeSeekbar)!!.run {
            layout(0, 0, 1000, 64)
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, 10f, 0)) }
        }
        screen.tap(sheet.findViewById(R.id.saveButton)!!)
    }

    private fun touch(view: View, vararg points: Pair<Float, Float>) = points.forEachIndexed { i, (x, y) ->
        val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
        view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50L, action, x, y, 0))
    }

    /** E1: the recorded clips open in the editor, whose play button plays and pauses them. */
    @Test
    fun cameraNextOpensTheClipsThatPlayAndPause() {
        assertEquals(listOf(2L, 3L), ranges().map { (it.durationMs + 500) / 1000 })
        screen.tap(views.trimPlayButton)
        screen.idle(Duration.ofSeconds(1))
        assertTrue(vm.isPlayerPlaying.value!!)
        assertTrue(vm.playerPositionData.value!! > 0)
        screen.tap(views.trimPlayButton)
        assertFalse(vm.isPlayerPlaying.value!!)
        timeline.onPositionChanged(3000, true, true)
        screen.idle()
        assertEquals(3000L, vm.playerPositionData.value)
    }

    /** E2: the trimmer's Split and Delete on the tapped clip, a trim, a clip from the gallery, the timeline's thumbnails. */
    @Test
    fun rangesAreSplitDeletedTrimmedAndAddedFromTheGallery() {
        timeline.onPositionChanged(3600, true, true)
        screen.idle()
        // A tap on the clip under the playhead (the timeline's middle), through the timeline container.
        editor.requireView().run { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
        val video = views.editorTimelineView.findViewById<View>(R.id.timelineVideoTimelineView)!!
        val y = (video.parent as View).top + video.top + video.height / 2f
        touch(views.editorTimelineView, 550f to y, 550f to y)
        screen.idle()
        tapItem(views.trimmerActionsList, R.string.edit_split)
        assertEquals(3, ranges().size)
        tapItem(views.trimmerActionsList, R.string.edit_delete)
        assertEquals(2, ranges().size)
        timeline.onVideoRangeChanged(ranges()[0].copy(playFromMs = 500))
        assertEquals(500L, ranges()[0].playFromMs)
        // Saved to the session file on the IO side.
        val session = GlobalContext.get().get<EditorSessionHelper>().getSessionParamsFile()
        idleUntil { runCatching { JSONObject(session.readText()).getJSONObject("editorSession").getJSONArray("sources").length() == 2 }.getOrDefault(false) }

        // The gallery's pick, which the host hands to the editor with its length read from the file.
        val picked = ranges()[0]
        screen.host.handleGalleryResult(OpenGalleryMode.ADD_TO_VIDEO_EDITING, listOf(picked.sourceUri))
        screen.idle()
        assertEquals(picked.durationMs, ranges().drop(1).single { it.sourceUri == picked.sourceUri }.durationMs)
        assertEquals(3, ranges().size)
        // The laid-out timeline asks for its thumbnails: frames of every clip, from the collector's thread.
        idleUntil { vm.timelineThumbBitmapData.replayCache.lastOrNull()?.let { it.keys == ranges().map { r -> r.mediaId }.toSet() && it.values.all { b -> b.isNotEmpty() } } == true }
    }

    /**
     * E3: Text -> Add text, aligned, coloured and in another typeface, done; dragged on the board. The
     * sticker picker shows that it has no key; a sticker that it hands on joins the board.
     */
    @Test
    fun aTextIsStyledAndDraggedAndTheStickerPickerOpens() {
        tapItem(views.effectsGroupList, R.string.menu_item_text)
        tapItem(shadowOf(screen.app).latestPopupWindow.contentView as ViewGroup, R.string.add_text_popup_add_text)
        views.editTextInputText.setText("Hello")
        screen.tap(views.editorTextActionsView.findViewById(R.id.editorTextAlignBtn)!!)
        screen.tap(views.editorTextActionsView.findViewById(R.id.editorTextColorBtn)!!)
        screen.tapItem(views.editorTextColorRecyclerView, 2)
        screen.tap(views.editorTextActionsView.findViewById(R.id.editorTextTypefaceBtn)!!)
        screen.tapItem(views.editorTextTypefaceRecyclerView, 1)
        screen.tap(views.textDoneButton)
        val text = effects<ObjectEffect.TextEffect>().single()
        assertEquals("Hello", text.appearanceParams.text)
        assertEquals(listOf(TextOnVideoAlignment.RIGHT.index, vm.textColorList.value!![2].data, 1), text.appearanceParams.run { listOf(alignmentType, foregroundColorRes, textFontIndex) })

        // The player's viewport is the video's size: board pixels are video pixels.
        val (x, y) = text.coordinatesParams.run { x + width / 2 to y + height / 2 }
        touch(views.timelineEffectEditorBoardView, x to y, x + 50 to y + 75, x + 100 to y + 150, x + 100 to y + 150)
        val moved = effects<ObjectEffect.TextEffect>().single().coordinatesParams
        assertEquals(text.coordinatesParams.copy(x = text.coordinatesParams.x + 100, y = text.coordinatesParams.y + 150), moved)

        screen.tap(views.effectsBack)
        tapItem(views.effectsGroupList, R.string.menu_item_stickers)
        val picker = screen.host.supportFragmentManager.findFragmentByTag(EditorStickersFragment.TAG)!!
        assertEquals(screen.app.getString(R.string.stickers_no_key),
            picker.requireView().findViewById<TextView>(R.id.editorStickersNoStickers)!!.text.toString())
        editor.onStickerEffectAdded(StickerEffectCreationParams(ByteBuffer.wrap(ByteArray(16)), 100, 80, "cat", ""))
        idleUntil { effects<ObjectEffect.StickerEffect>().size == 1 }
    }

    /** E4: a picked track, its volume and adjust sheets, the video's volume sheet, then Replace and Delete. */
    @Test
    fun aTrackIsAddedItsAndTheVideosVolumesSetThenReplacedAndDeleted() {
        pickTrack("Track", 5) // and selected
        tapItem(views.musicActionsList, R.string.music_volume)
        slideVolume(300f)
        assertEquals(0.3f, effects<EditorMusicEffect>().single().volume, 0.02f)
        // Cut to 2 s on the timeline, the track's played part starts at 2.5 s once the adjust sheet's middle is touched.
        timeline.onEffectChanged(effects<EditorMusicEffect>().single().copy(effectDurationMs = 2000))
        tapItem(views.musicActionsList, R.string.music_adjust)
        val cut = screen.host.supportFragmentManager.findFragmentByTag("AdjustTrackBottomSheet")!!.requireView().findViewById<View>(R.id.trackCutView)!!
        cut.layout(0, 0, 1000, 64)
        touch(cut, 500f to 10f, 500f to 10f)
        screen.idle()
        assertEquals(2500L to 2000L, effects<EditorMusicEffect>().single().run { startOnSourceMs to effectDurationMs })

        timeline.onVideoRangeClicked(ranges()[0])
        tapItem(views.trimmerActionsList, R.string.edit_volume)
        slideVolume(400f)
        assertEquals(0.4f, GlobalContext.get().get<EffectsRepository>().originalVideoVolume, 0.02f)

        timeline.changeEffectSelection(effects<EditorMusicEffect>().single())
        tapItem(views.musicActionsList, R.string.music_replace)
        pickTrack("Other", 4)
        assertEquals(listOf("Other"), effects<EditorMusicEffect>().map { it.sourceTitle })
        tapItem(views.musicActionsList, R.string.music_delete)
        assertTrue(effects<EditorMusicEffect>().isEmpty())
    }

    /** M7: the track plays under the video from its place, at its volume; pause and a seek follow the video; Delete releases its player. */
    @Test
    fun aTrackPlaysInStepWithTheVideo() {
        pickTrack("Track", 3)
        tapItem(views.musicActionsList, R.string.music_volume)
        slideVolume(300f)
        timeline.onEffectChanged(effects<EditorMusicEffect>().single().copy(startOnTimelineMs = 1000)) // as a drag moves it
        timeline.onPositionChanged(0, true, true)
        screen.idle()
        val exo = musicPlayers().single()
        screen.tap(views.trimPlayButton) // and 0.6 s pass
        screen.idle(Duration.ofMillis(300))
        assertFalse(exo.playWhenReady)
        assertEquals(0L, exo.currentPosition) // at the track's start in its file
        screen.idle(Duration.ofMillis(300))
        assertTrue(exo.playWhenReady)
        assertEquals(0.3f, exo.volume, 0.02f)
        screen.tap(views.trimPlayButton)
        assertFalse(exo.playWhenReady)
        timeline.onPositionChanged(2500, true, true)
        screen.idle()
        assertEquals(1500L, exo.currentPosition)
        tapItem(views.musicActionsList, R.string.music_delete)
        assertEquals(Player.STATE_IDLE, exo.playbackState)
    }

    /** E7: the effects row's add-audio button opens the audio menu; the row shows the track; taps through the timeline select it, a drag moves it, a resize (the timeline's callback) sets its length. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the button's text is measured as on a device
    fun theEffectsRowSelectsMovesAndResizesATrack() {
        val row = views.editorTimelineView.findViewById<ViewGroup>(R.id.timelineEffectContainerView)!!
        fun rowView() = editor.requireView().run {
            measure(exactly(1080), exactly(1920))
            layout(0, 0, 1080, 1920)
            draw(Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))) // places the row's views
            row.getChildAt(0)
        }
        // Touches reach the row as on a device: through the timeline container, which hands them on.
        fun touchRow(vararg points: Pair<Float, Float>) {
            rowView()
            val (dx, dy) = (row.parent as View).run { left + row.left to top + row.top }
            touch(views.editorTimelineView, *points.map { (x, y) -> x + dx to y + dy }.toTypedArray())
        }
        // The add-audio button at the video's end: a tap opens the audio menu, whose Add sound opens the picker.
        val button = rowView() as AddSoundButtonView
        touchRow(button.x + 20 to button.y + 10, button.x + 20 to button.y + 10)
        tapItem(shadowOf(screen.app).latestPopupWindow.contentView as ViewGroup, R.string.video_editing_add_sound)
        assertTrue(editor.childFragmentManager.findFragmentByTag("SoundstripeBottomSheet") != null)
        pickTrack("Track", 5)
        val view = rowView() as SoundEffectView
        // The picked track is selected; a tap on it unselects it, another selects it again.
        val (x, y) = view.x + 20 to view.y + view.height / 2
        touchRow(x to y, x to y)
        screen.idle()
        assertEquals(null, vm.selectedEffect.value)
        touchRow(x to y, x to y)
        screen.idle()
        assertEquals(VideoEditingViewModel.ViewState.EditAudio, vm.viewState.value)
        assertTrue(views.musicActionsList.isVisible())
        touchRow(x to y, x + 50 to y, x + 200 to y, x + 200 to y)
        screen.idle()
        val moved = effects<EditorMusicEffect>().single()
        assertTrue(moved.startOnTimelineMs > 0)
        timeline.onEffectChanged(moved.copy(effectDurationMs = 2000))
        assertEquals(2000L, effects<EditorMusicEffect>().single().effectDurationMs)
    }

    /** E8: next fills the export parameters with the clips and music and opens the preview; back after a change asks first. */
    @Test
    fun nextOpensThePreviewAndBackAsksAfterChanges() {
        pickTrack("Track", 5)
        screen.host.onBackPressedDispatcher.onBackPressed()
        screen.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        screen.idle()
        assertTrue(editor.isVisible)

        screen.tap(views.editorNextButton)
        idleUntil { screen.host.supportFragmentManager.findFragmentByTag(EditingPreviewFragment.TAG) != null }
        val params = GlobalContext.get().get<ExportParamsHolder>().exportTaskParams!!
        assertEquals(2, params.videoRanges.data.size)
        assertEquals(listOf(5000L), params.musicEffects.map { it.effectDurationMs })
        val effects = JSONObject(GlobalContext.get().get<EditorSessionHelper>().getSessionParamsFile().readText()).getJSONObject("editorEffects")
        assertEquals(1, effects.getJSONArray("music").length())
        screen.host.onBackPressedDispatcher.onBackPressed()
        screen.idle()
        assertTrue(editor.isVisible)
    }

    /** E8: the export parameters keep the effects as next left them when the editor moves one afterwards. */
    @Test
    fun theExportParametersKeepTheEffectsAsAtNext() {
        tapItem(views.effectsGroupList, R.string.menu_item_text)
        tapItem(shadowOf(screen.app).latestPopupWindow.contentView as ViewGroup, R.string.add_text_popup_add_text)
        views.editTextInputText.setText("Hello")
        screen.tap(views.textDoneButton)
        screen.tap(views.effectsBack)
        screen.tap(views.editorNextButton)
        idleUntil { screen.host.supportFragmentManager.findFragmentByTag(EditingPreviewFragment.TAG) != null }
        val params = GlobalContext.get().get<ExportParamsHolder>().exportTaskParams!!
        val start = params.effects.visualStack.single().startTotalMs
        screen.host.onBackPressedDispatcher.onBackPressed()
        screen.idle()
        timeline.onEffectChanged(effects<ObjectEffect.TextEffect>().single().run { copy(startOnTimelineMs = startOnTimelineMs + 1000) })
        assertEquals(start, params.effects.visualStack.single().startTotalMs)
    }

    private fun View.isVisible() = visibility == View.VISIBLE

    companion object {
        private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
    }
}
