/*
 * Drives voice-over recording on the editor: once through the screen's own buttons, and twice
 * straight through the view model. In the view-model tests, `voiceOverEditor` starts the SDK
 * through its JS module, backs the movies storage with fake disk stats and prepares the player and
 * recorder. `take` then taps record twice around a stretch of main-looper time. Takes are saved
 * off the main thread, so the tests wait with sleeps and `idleUntil` before they read the
 * repository, the player or the files.
 */
package com.fenriro.sdk.veui.ui.editing

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.util.Size
import android.view.SurfaceView
import androidx.core.view.isVisible
import com.fenriro.sdk.audiobrowser.idleUntil
import com.fenriro.sdk.cameraui.ui.CameraScreen
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.ui.widget.SoundEffectView
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** E5: voice-over in the editor screen, as the camera's next opens it. */
@RunWith(RobolectricTestRunner::class)
class VoiceOverTest {
    /**
     * Reads the voice-type music effects from the repository held in the global Koin container.
     * The repository is looked up on each call, so it reflects whatever the SDK has registered by
     * then.
     */
    private fun voices() = GlobalContext.get().get<EffectsRepository>().musicEffects
        .map { it as EditorMusicEffect }.filter { it.sourceType == MusicEffectType.VOICE }

    /** The timeline's add-audio button opens the audio menu; its voice-over entry shows the record button, tapped twice. */
    @Test
    fun e5ATakeRecordedInTheEditorLandsOnTheTimelineAndInThePlayer() {
        // The camera screen opens the editor with one 3 s clip.
        val screen = CameraScreen()
        val editor = screen.openEditor(Duration.ofSeconds(3))
        val views = FragmentVideoEditingBinding.bind(editor.requireView())
        screen.tapEffect(views, "Add audio")
        // Index 1 of the audio menu is the voice-over entry.
        screen.popupMenu()[1].performClick()
        screen.idle()
        assertTrue(views.voiceRecordButton.isVisible)

        // The first tap starts recording, one second of looper time passes, and the second tap
        // stops it.
        screen.tap(views.voiceRecordButton)
        screen.idle(Duration.ofSeconds(1))
        screen.tap(views.voiceRecordButton)
        // The take reaches the player (the editor's shared one) once the recorder's IO side has saved it.
        val player = GlobalContext.get().get<VideoPlayerProvider>().getInstance(Size(1, 1))
        // Waits up to 3000 ms for the player to hold an effect whose play URI has been filled in.
        idleUntil(3000) { player.musicEffects.any { (it as EditorMusicEffect).playUri != Uri.EMPTY } }

        // `single()` fails if the take landed more than once or not at all.
        val voice = editor.videoEditingViewModel.effectListData.value!!.filterIsInstance<EditorMusicEffect>().single()
        assertEquals(MusicEffectType.VOICE, voice.sourceType)
        // The effects row must show a sound effect view for the take.
        assertTrue(views.effectsRow.run { (0 until childCount).any { getChildAt(it) is SoundEffectView } })
        // The asserted window of 1400..1800 ms is wider than the one second idled between the two
        // taps.
        assertTrue(voice.effectDurationMs in 1400L..1800L)
        // The first four bytes of the saved take must read "RIFF", the header of a WAV file.
        assertEquals("RIFF", File(voice.playUri.path!!).readBytes().copyOf(4).decodeToString())
        // The player's music list must be exactly this one take, with nothing left over from
        // earlier.
        assertEquals(listOf(voice.playUri), player.musicEffects.map { (it as EditorMusicEffect).playUri })
    }

    /** Takes under 300 ms are dropped: no effect stays, and the editor is no longer recording. */
    @Test
    fun aShortTakeIsDropped() {
        // The take is 100 ms, which is below the 300 ms limit, so it is dropped.
        val vm = voiceOverEditor()
        take(vm, 100)
        assertEquals(emptyList<EditorMusicEffect>(), voices())
        assertEquals(false, vm.isVoiceRecording.value)
        // `orEmpty()` treats a list that was never set as empty.
        assertTrue(vm.effectListData.value.orEmpty().none { it is EditorMusicEffect })
    }

    /** Dropping a short take leaves the kept take before it, and its file. */
    @Test
    fun aShortTakeKeepsTheTakeBeforeIt() {
        val vm = voiceOverEditor()
        // A 1000 ms take is above the limit and is kept. The test waits for it before the short
        // take.
        take(vm, 1000)
        idleUntil(3000) { voices().isNotEmpty() }
        val kept = voices().single()
        // The short take comes after the kept one. Both the kept effect and its file must survive.
        take(vm, 100)
        assertEquals(listOf(kept.uuid), voices().map { it.uuid })
        assertTrue(File(kept.playUri.path!!).exists())
    }

    /**
     * Sets up an editor on one 3000 ms clip without a screen and leaves it ready to record. The
     * steps run in this order: start the SDK, fake the storage stats, observe, set up, prepare the
     * player, drain the looper, then prepare the recorder.
     */
    private fun voiceOverEditor(): VideoEditingViewModel {
        // Starting the SDK module fills the global Koin container that the lines below read from.
        JsSide(RuntimeEnvironment.getApplication() as MainApplication).modules.getValue("FenriroSdk").initialize()
        val koin = GlobalContext.get()
        // Registers 100_000 total, free and available blocks for the movies storage path with
        // Robolectric's StatFs shadow.
        ShadowStatFs.registerStats(koin.get<EditorSessionHelper>().moviesStorage, 100_000, 100_000, 100_000)
        val vm = koin.get<VideoEditingViewModel>()
        // Each LiveData gets an observer that does nothing, so it stays active and keeps updating
        // without a lifecycle owner.
        listOf(vm.playerPositionData, vm.timelineVideoData, vm.effectListData).forEach { it.observeForever {} }
        vm.setup(listOf(VideoRecordRange(Uri.parse("file:///clip.mp4"), 3000)))
        // The player is prepared on the holder of a SurfaceView inside a fully set-up Robolectric
        // activity.
        vm.prepare(SurfaceView(Robolectric.buildActivity(Activity::class.java).setup().get()).holder)
        // Runs the main-thread work that setup and prepare posted before recording is prepared.
        shadowOf(Looper.getMainLooper()).idle()
        vm.prepareVoiceRecord()
        return vm
    }

    /**
     * Records one take of `ms` ms of main-looper time. The first click starts recording, `idleFor`
     * advances the looper's clock, and the second click stops it.
     */
    private fun take(vm: VideoEditingViewModel, ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        vm.handleVoiceRecordingClick()
        looper.idleFor(Duration.ofMillis(ms))
        vm.handleVoiceRecordingClick()
        Thread.sleep(100) // the recorder's IO side
        // Runs the main-thread work that the saved take posted back.
        looper.idle()
    }
}
