/*
 * Builds a music effect and checks the wrapped ExoPlayer's volume after a seek and after an
 * update. The effect sits at 1000 ms on the timeline, starts 10000 ms into its source, lasts 4000
 * ms and has a 2000 ms fade-in. The ExoPlayer is read by reflection from the private field
 * "player", so renaming that field breaks the test.
 */
package com.fenriro.sdk.playback

import android.net.Uri
import android.os.ParcelUuid
import androidx.media3.exoplayer.ExoPlayer
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.playback.internal.exoplayer.SingleMusicEffectPlayer
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.UUID

/** M7: a music effect plays in step with the video, its volume following the timeline. */
@RunWith(RobolectricTestRunner::class)
class SingleMusicEffectPlayerTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Only the volume varies between effects, and both point at the same a.wav.
     */
    private fun effect(volume: Float) = EditorMusicEffect(
        uuid = ParcelUuid(UUID.randomUUID()), sourceUri = Uri.fromFile(File(context.filesDir, "a.wav")),
        effectDurationMs = 4000, startOnSourceMs = 10_000, startOnTimelineMs = 1000, volume = volume,
        timelineIndex = 0, playUri = Uri.fromFile(File(context.filesDir, "a.wav")), normalSpeedEffectDurationMs = 4000,
        equalizerEffect = null, fadeEffect = FadeEffect(2000, 0), sourceTitle = "a", sourceDurationMs = 20_000,
        waveData = null, sourceType = MusicEffectType.TRACK, sourceArtist = null, coverUrl = null, sourceUrl = null,
        description = null
    )

    @Test
    fun volumeFollowsTheTimelinePosition() {
        val player = SingleMusicEffectPlayer(context, effect(1f))
        // Reflection gives direct access to the volume the wrapper actually set.
        val exo = SingleMusicEffectPlayer::class.java.getDeclaredField("player")
            .apply { isAccessible = true }.get(player) as ExoPlayer
        // Timeline 2000 ms is halfway through the 2 s fade-in; the source is then at 11000 ms.
        player.seekTo(2000)
        // Half of the fade-in times a volume of 1.0 gives 0.5.
        assertEquals(0.5f, exo.volume, 0.01f)
        player.updateMusicEffect(effect(0.8f))
        // The update alone must recompute the volume at the current position: 0.8 × 0.5 = 0.4.
        assertEquals(0.4f, exo.volume, 0.01f)
        player.release()
    }
}
