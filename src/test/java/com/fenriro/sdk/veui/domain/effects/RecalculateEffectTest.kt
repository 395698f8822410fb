package com.fenriro.sdk.veui.domain.effects

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecalculateEffectTest {

    @Test
    fun musicTakesLessTimelineUnderAFastPartAndMoreUnderASlowOne() {
        val uri = Uri.parse("file:///track.mp3")
        val music = EditorMusicEffect(
            ParcelUuid(UUID.randomUUID()), uri, 1000, 0, 200, 1f, 0, uri, 1000, null, FadeEffect.EMPTY,
            "Track", 5000, null, MusicEffectType.TRACK, null, null, null, null
        )
        // From 200: 200 ms at normal speed, then 400 ms at 2x play 800 ms of the track: 600 ms.
        assertEquals(600, music.recalculateEffect(listOf(SpeedTimedEffect(400, 400, 2f))).effectDurationMs)
        // At half speed from the start, the 1000 ms take 2000 ms.
        assertEquals(2000, music.recalculateEffect(listOf(SpeedTimedEffect(0, 5000, 0.5f))).effectDurationMs)
    }
}
