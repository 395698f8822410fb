package com.fenriro.sdk.veui.ui.editing

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.util.Size
import android.view.SurfaceView
import android.view.View
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.DraftConfig
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.widget.AutoSizeEditText
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.media.WavWriter
import com.fenriro.sdk.veui.data.EditorNextAction
import com.fenriro.sdk.veui.data.ThumbParams
import com.fenriro.sdk.veui.di.ExportHelperFactory
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.StickerEffectCreationParams
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import java.util.UUID
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** The editor's jobs through its view model, as the SDK's Koin builds it. */
@RunWith(RobolectricTestRunner::class)
class EditorJobsTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val ranges = List(3) { VideoRecordRange(Uri.parse("file:///clip$it.mp4"), 3000) }
    private lateinit var vm: VideoEditingViewModel

    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(50) // the IO side of saving
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun koin() = GlobalContext.get()

    @Before
    fun openEditor() {
        JsSide(app).modules.getValue("FenriroSdk").initialize()
        // The music picker (issue 7) binds "musicTrackProvider"; until then the editor's music
        // job starts at handleMusicTrack.
        if (koin().getOrNull<ContentFeatureProvider<*, *>>(named("musicTrackProvider")) == null) {
            koin().loadModules(listOf(module {
                single<ContentFeatureProvider<*, *>>(named("musicTrackProvider")) { koin().get(named("mediaDataProvider")) }
            }))
        }
        ShadowStatFs.registerStats(koin().get<EditorSessionHelper>().moviesStorage, 100_000, 100_000, 100_000)
        vm = koin().get()
        vm.playerPositionData.observeForever {}
        vm.timelineVideoData.observeForever {}
        vm.selectedEffect.observeForever {}
        vm.trimmerActionList.observeForever {}
        vm.setup(ranges)
        vm.prepare(SurfaceView(activity).holder)
        vm.addAudioButtonToTimeline(activity.resources)
        idle()
    }

    @Test
    fun e1PlaysPausesAndSeeks() {
        vm.togglePlay()
        idle(1000)
        assertTrue(vm.playerPositionData.value!! in 900L..1100L)
        vm.togglePlay()
        vm.setTimelinePosition(5000, true)
        idle(500)
        assertEquals(5000L, vm.playerPositionData.value)
        assertEquals(false, vm.isPlayerPlaying.value)
    }

    @Test
    fun e2SplitsAndDeletesTheSelectedClipAndSavesTheClips() {
        assertFalse(vm.hasChanges())
        vm.setTimelinePosition(4500, true)
        idle()
        vm.onVideoRangeClicked(ranges[1])
        idle()
        vm.splitCurrentVideoRange()
        idle()
        assertEquals(4, vm.currentVideoRecordRanges.size)
        assertEquals(listOf(3000L, 1500L, 1499L, 3000L), vm.currentVideoRecordRanges.map { it.providePlaybackDurationMs() })
        vm.deleteCurrentVideoRange()
        idle()
        assertEquals(listOf(3000L, 1500L, 3000L), vm.currentVideoRecordRanges.map { it.providePlaybackDurationMs() })
        assertTrue(vm.hasChanges())
        val saved = JSONObject(koin().get<EditorSessionHelper>().getSessionParamsFile().readText())
        assertEquals(3, saved.getJSONObject("editorSession").getJSONArray("sources").length())
    }

    @Test
    fun e2AddsClipsFromTheGalleryAndShowsThumbnails() {
        vm.setTimelinePosition(1000, true)
        idle()
        val picked = VideoRecordRange(Uri.parse("file:///picked.mp4"), 2000)
        var ready = false
        vm.applyResources(listOf(picked)) { ready = true }
        idle()
        assertTrue(ready)
        assertEquals(picked, vm.currentVideoRecordRanges[1])
        vm.setTimelineThumbParams(ThumbParams(40, 60, 10))
        // The frames come from the collector's thread: wait for them, however busy the machine.
        val until = System.currentTimeMillis() + 10_000
        do { Thread.sleep(50); idle() } while (vm.timelineThumbBitmapData.replayCache.isEmpty() && System.currentTimeMillis() < until)
        val thumbs = vm.timelineThumbBitmapData.replayCache.single()
        assertEquals(vm.currentVideoRecordRanges.map { it.mediaId }.toSet(), thumbs.keys)
        assertTrue(thumbs.values.all { it.isNotEmpty() })
    }

    @Test
    fun e3AddsATextAndAStickerAndMovesThemOnTheBoard() {
        vm.onAddText()
        val input = AutoSizeEditText(activity).apply { setText("Hello") }
        input.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        input.layout(0, 0, 600, input.measuredHeight)
        vm.selectTextColor(vm.textColorList.value!![2].data)
        vm.handleDoneTextButton(input, 4f, 4f)
        vm.handleStickerEffect(StickerEffectCreationParams(ByteBuffer.wrap(ByteArray(16)), 100, 80, "cat", ""), false)
        idle(100)
        val text = vm.effectListData.value!!.filterIsInstance<ObjectEffect.TextEffect>().single()
        assertEquals("Hello", text.appearanceParams.text)
        val sticker = vm.effectListData.value!!.filterIsInstance<ObjectEffect.StickerEffect>().single()
        vm.updateEffectCoordinates(sticker, ObjectEffectCoordinatesParams(10f, 20f, 100f, 80f, 2f, 45f))
        val moved = vm.effectListData.value!!.filterIsInstance<ObjectEffect.StickerEffect>().single()
        assertEquals(ObjectEffectCoordinatesParams(10f, 20f, 100f, 80f, 2f, 45f), moved.coordinatesParams)
    }

    private fun addTrack(): EditorMusicEffect {
        val wav = File(app.cacheDir, "track.wav").also { WavWriter.makeWav(it, ByteArray(8000 * 2 * 5), 1, 8000) }
        vm.addToTrackList(TrackData(UUID.randomUUID(), "Track", Uri.fromFile(wav)))
        idle(100)
        return vm.effectListData.value!!.filterIsInstance<EditorMusicEffect>().single()
    }

    @Test
    fun e4AddsATrackSetsVolumesAndDeletesIt() {
        val music = addTrack()
        assertEquals(5000L, music.sourceDurationMs)
        vm.setVideoVolume(40)
        vm.saveCurrentVideoVolume()
        assertEquals(music.uuid, vm.selectedEffect.value?.uuid)
        vm.saveTrackVolume(30)
        vm.onPrepareExport(false) { _, _ -> }
        (vm.nextActionData.value!!.peekContent() as EditorNextAction.DoActionNext).onActionNext()
        idle(100)
        val params = koin().get<ExportParamsHolder>().exportTaskParams!!
        assertEquals(0.4f, params.originalAudioVolume)
        assertEquals(listOf(0.3f), params.musicEffects.map { it.volume })
        vm.deleteSelectedEffect()
        idle()
        assertTrue(vm.effectListData.value!!.none { it is EditorMusicEffect })
    }

    @Test
    fun e7MovesResizesAndSelectsAnEffect() {
        val music = addTrack()
        vm.updateEffect(music.copy(startOnTimelineMs = 2000, effectDurationMs = 3500))
        val moved = vm.effectListData.value!!.filterIsInstance<EditorMusicEffect>().single()
        assertEquals(2000L to 3500L, moved.startOnTimelineMs to moved.effectDurationMs)
        vm.removeEffectSelection()
        idle()
        vm.changeEffectSelection(moved)
        idle()
        assertEquals(moved.uuid, vm.selectedEffect.value?.uuid)
        assertEquals(VideoEditingViewModel.ViewState.EditAudio, vm.viewState.value)
    }

    @Test
    fun e8NextHandsOnTheClipsEffectsAndSessionFile() {
        addTrack()
        var handedOn = false
        // The host (FenriroExtras) saves drafts by default, so a draft goes along.
        vm.onPrepareExport(true) { _, draft -> handedOn = draft != null }
        (vm.nextActionData.value!!.peekContent() as EditorNextAction.DoActionNext).onActionNext()
        idle(100)
        assertTrue(handedOn)
        val params = koin().get<ExportParamsHolder>().exportTaskParams!!
        assertEquals(ranges, params.videoRanges.data)
        assertEquals(Size(720, 1280), params.preferredOutputResolution)
        val effects = JSONObject(koin().get<EditorSessionHelper>().getSessionParamsFile().readText()).getJSONObject("editorEffects")
        assertEquals(1, effects.getJSONArray("music").length())
    }

    @Test
    fun draftsAreAskedForOnlyWhenTheEditorKeepsThem() {
        koin().loadModules(listOf(module {
            single { DraftConfig.ENABLED_ASK_TO_SAVE }
            single { ExportHelperFactory(this, it) }
        }))
        vm = koin().get()
        vm.timelineVideoData.observeForever {}
        vm.setup(ranges)
        vm.onPrepareExport(false) { _, _ -> }
        assertTrue(vm.nextActionData.value!!.peekContent() is EditorNextAction.DoActionNext)
        vm.onPrepareExport(true) { _, _ -> }
        assertTrue(vm.nextActionData.value!!.peekContent() is EditorNextAction.ShowDialog)
    }
}
