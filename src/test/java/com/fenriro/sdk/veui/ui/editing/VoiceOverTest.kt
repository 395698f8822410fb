package com.fenriro.sdk.veui.ui.editing

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.SurfaceView
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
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

/** E5: a voice-over through the editor's view model, as the SDK's Koin builds it. */
@RunWith(RobolectricTestRunner::class)
class VoiceOverTest {
    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(100) // the recorder's IO side
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun e5RecordsAVoiceOverAsAVoiceMusicEffectAndDropsShortTakes() {
        JsSide(RuntimeEnvironment.getApplication() as MainApplication).modules.getValue("FenriroSdk").initialize()
        val koin = GlobalContext.get()
        ShadowStatFs.registerStats(koin.get<EditorSessionHelper>().moviesStorage, 100_000, 100_000, 100_000)
        val vm = koin.get<VideoEditingViewModel>()
        vm.playerPositionData.observeForever {}
        vm.timelineVideoData.observeForever {}
        vm.effectListData.observeForever {}
        vm.setup(List(2) { VideoRecordRange(Uri.parse("file:///clip$it.mp4"), 3000) })
        vm.prepare(SurfaceView(Robolectric.buildActivity(Activity::class.java).setup().get()).holder)
        idle()
        fun take(ms: Long) {
            vm.prepareVoiceRecord()
            vm.handleVoiceRecordingClick()
            idle(ms)
            vm.handleVoiceRecordingClick()
            idle()
        }
        take(100)
        val voices = { koin.get<EffectsRepository>().musicEffects.map { it as EditorMusicEffect }.filter { it.sourceType == MusicEffectType.VOICE } }
        assertEquals(emptyList<EditorMusicEffect>(), voices())
        assertEquals(false, vm.isVoiceRecording.value)
        assertTrue(vm.effectListData.value.orEmpty().none { it is EditorMusicEffect && it.sourceType == MusicEffectType.VOICE })
        take(1000)
        val voice = voices().single()
        assertTrue(voice.effectDurationMs in 900L..1100L)
        assertEquals("RIFF", File(voice.playUri.path!!).readBytes().copyOf(4).decodeToString())
    }
}
