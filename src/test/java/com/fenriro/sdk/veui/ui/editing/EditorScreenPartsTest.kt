package com.fenriro.sdk.veui.ui.editing

import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.media.WavWriter
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.ui.widget.AddSoundButtonView
import com.fenriro.sdk.veui.ui.widget.SoundEffectView
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import java.io.File
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/**
 * Parts of the editor's screen on the activity's shared view model: the volume and adjust sheets
 * (E4), the text lists (E3) and the effects row's views (E7).
 */
@RunWith(RobolectricTestRunner::class)
class EditorScreenPartsTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private lateinit var activity: FragmentActivity
    private lateinit var vm: VideoEditingViewModel

    private fun idle() {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun openEditor() {
        JsSide(app).modules.getValue("FenriroSdk").initialize()
        ShadowStatFs.registerStats(GlobalContext.get().get<EditorSessionHelper>().moviesStorage, 100_000, 100_000, 100_000)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        vm = activity.getViewModel()
        vm.timelineVideoData.observeForever {}
        vm.setup(listOf(VideoRecordRange(Uri.parse("file:///clip.mp4"), 2000)))
        vm.prepare(SurfaceView(activity).holder)
        idle()
    }

    private fun show(sheet: DialogFragment): View {
        sheet.show(activity.supportFragmentManager, null)
        idle()
        return sheet.requireView().apply { layout(0, 0, 1000, 500) }
    }

    private fun View.touch(viewId: Int, x: Float) = findViewById<View>(viewId)!!.run {
        layout(0, 0, 1000, 64)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, 10f, 0)) }
    }

    private fun addTrack(): EditorMusicEffect {
        val wav = File(app.cacheDir, "track.wav").also { WavWriter.makeWav(it, ByteArray(8000 * 2 * 5), 1, 8000) }
        vm.addToTrackList(TrackData(UUID.randomUUID(), "Track", Uri.fromFile(wav)))
        idle()
        return vm.effectListData.value!!.filterIsInstance<EditorMusicEffect>().single()
    }

    private fun music() = vm.effectListData.value!!.filterIsInstance<EditorMusicEffect>().single()

    @Test
    fun e4TheVideoVolumeSheetSavesTheVolumeThatTheUserSlidesTo() {
        val sheet = EditVolumeBottomSheet.newInstance(500, true)
        val view = show(sheet)
        view.touch(R.id.volumeSeekbar, 400f)
        view.findViewById<View>(R.id.saveButton)!!.performClick()
        idle()
        assertEquals(0.4f, GlobalContext.get().get<EffectsRepository>().originalVideoVolume, 0.02f)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun e4TheTrackVolumeSheetSetsTheSelectedTracksVolume() {
        addTrack()
        val view = show(EditVolumeBottomSheet.newInstance(500, false))
        view.touch(R.id.volumeSeekbar, 300f)
        view.findViewById<View>(R.id.saveButton)!!.performClick()
        idle()
        assertEquals(0.3f, music().volume, 0.02f)
    }

    @Test
    fun e4TheAdjustSheetMovesTheTracksPlayedPart() {
        // The 5 s track is cut on the timeline to play 2 s; touching the sheet's middle starts it at 2.5 s.
        vm.updateEffect(addTrack().copy(effectDurationMs = 2000))
        show(AdjustTrackBottomSheet.newInstance(500)).touch(R.id.trackCutView, 500f)
        idle()
        assertEquals(2500L to 2000L, music().startOnSourceMs to music().effectDurationMs)
    }

    /** The lists' diffs run on a background thread, then lay out on the next frames. */
    private fun frames() = repeat(3) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    @Test
    fun e3TheTextListsSelectTheTappedColourAndTypeface() {
        vm.onAddText()
        val colours = EditingTextColorAdapter { vm.selectTextColor(it) }
        val typefaces = EditingTextTypefaceAdapter { vm.selectTypeface(it) }
        val lists = listOf(colours, typefaces).map { RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = it } }
        activity.setContentView(LinearLayout(activity).apply { lists.forEach { addView(it, 300, 600) } })
        vm.textColorList.observe(activity) { colours.submitList(it) }
        vm.textTypefacesList.observe(activity) { typefaces.submitList(it) }
        frames()
        lists.forEach { it.findViewHolderForAdapterPosition(1)!!.itemView.performClick() }
        frames()
        assertTrue(vm.textColorList.value!![1].checked && vm.textTypefacesList.value!![1].checked)
        val swatch = lists[0].findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.colorView)!!
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.text_color_size_selected), swatch.layoutParams.width)
        val name = lists[1].findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.textView)!!
        assertEquals(activity.getColor(R.color.black), name.currentTextColor)
    }

    @Test
    fun e7TheEffectsRowShowsTheAddAudioButtonThenTheTrack() {
        val timeline = EditingTimelineContainerView(activity)
        timeline.setTimelineViewProvider(GlobalContext.get().get<TimelineViewProvider>(named("videoEditingEffectTimelineViewProvider")))
        val row = { timeline.findViewById<ViewGroup>(R.id.timelineEffectContainerView)!!.let { r -> List(r.childCount) { r.getChildAt(it) } } }
        vm.addAudioButtonToTimeline(activity.resources)
        timeline.submitEffectList(vm.effectListData.value!!)
        assertEquals("Add audio", (row().single() as AddSoundButtonView).text.toString())
        addTrack()
        timeline.submitEffectList(vm.effectListData.value!!)
        assertTrue(row().single() is SoundEffectView)
    }
}
