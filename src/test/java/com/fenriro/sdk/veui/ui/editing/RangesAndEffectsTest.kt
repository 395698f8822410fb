/*
 * Checks how effect start times follow clip edits on a three-clip timeline built from plain
 * objects, without any screen. Each edit is applied in two steps: the calculation helper moves the
 * effects first, then the timeline itself changes. The timeline, the duration helper and the
 * effects helper all get the same three ranges, and the effects helper shares its repository with
 * the third test. Voice effects are registered through the effects helper, and the tests read them
 * back as start times.
 */
package com.fenriro.sdk.veui.ui.editing

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.AudioTrackHolder
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.MusicPlaybackParams
import com.fenriro.sdk.core.data.StorageProviderFactory
import com.fenriro.sdk.core.data.UriHelper
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.ve.data.ObjectToFileManager
import com.fenriro.sdk.veui.data.InternalEditorSessionHelper
import com.fenriro.sdk.veui.domain.RepeatedAudioMaker
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Effects keep to the clip they start in while clips are added, deleted and trimmed. */
@RunWith(RobolectricTestRunner::class)
class RangesAndEffectsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Three 3000 ms clips, so the timeline runs 0..3000, 3000..6000 and 6000..9000 ms. The tests
     * place effects against these bounds.
     */
    private val ranges = List(3) { VideoRecordRange(Uri.parse("file:///clip$it.mp4"), 3000) }
    /**
     * The timeline is set up at construction with the same list the duration helper gets below, so
     * both agree on the clips' bounds before any edit.
     */
    private val timeline = VideoTimelineHelper(EditorConfig()).apply { setup(ranges) }
    private val player = VideoPlayerHelper(VideoPlayerProvider(context), MediaResolutionProvider(), MediaSizeResolver())
    private val repository = EffectsRepository()
    private val session = InternalEditorSessionHelper(
        StorageProviderFactory(context), MediaFileNameHelper(), ObjectToFileManager(context), ImageLoader(context),
        MediaSizeResolver(), MediaResolutionProvider(), lazy { AudioTrackHolder() }, UriHelper(context), context,
        MusicDataExtractor(context), MusicPlaybackParams(), RepeatedAudioMaker(), DraftManager(context), AspectRatioProvider()
    )
    /**
     * The effects helper reads the timeline above and writes to the repository the third test
     * checks. Its duration helper is given the same ranges as the timeline.
     */
    private val effects = TimelineEffectsHelper(
        session, StickerLoader(), player, MediaResolutionProvider(), MediaSizeResolver(), timeline,
        MusicDataExtractor(context), repository
    ).apply { setDurationHelper(DurationHelper().apply { setVideoRanges(ranges) }) }
    /**
     * The calculation helper ties the timeline to the effects helper. The tests call it before
     * they change the timeline.
     */
    private val calculation = TimelineEffectsCalculationHelper(timeline, effects)

    /**
     * Builds a voice-type music effect that lasts `duration` ms from `start` on timeline line
     * `line`, and registers it with the effects helper at once. Each call gets a fresh random
     * UUID, so two calls never share an effect. The source offset is 0, and the normal-speed and
     * source durations equal `duration`.
     */
    private fun music(start: Long, duration: Long, line: Int) = EditorMusicEffect(
        uuid = ParcelUuid(UUID.randomUUID()), sourceUri = Uri.EMPTY, effectDurationMs = duration, startOnSourceMs = 0,
        startOnTimelineMs = start, volume = 1f, timelineIndex = line, playUri = Uri.EMPTY,
        normalSpeedEffectDurationMs = duration, sourceTitle = "voice", sourceDurationMs = duration
    ).also { effects.addVoiceRecordEffect(it) }

    /**
     * Start times in the order the effects helper returns its current effects. The assertions
     * depend on that order.
     */
    private fun starts() = effects.getCurrentEffects().map { it.startOnTimelineMs }

    @Test
    fun deletingAClipDropsItsEffectsAndPullsLaterOnesBack() {
        // This effect starts at 500, inside clip 0 (0..3000), and stays where it is.
        music(500, 1000, 0)
        // This effect starts at 4000, inside clip 1 (3000..6000), so it goes away with that clip.
        music(4000, 1000, 1)
        // This effect starts at 7000, inside clip 2. When the 3000 ms clip before it is removed,
        // it moves back to 4000.
        music(7000, 1500, 0)
        // The effects are recalculated while the timeline still lists clip 1. The timeline drops
        // the clip only on the next line.
        calculation.deleteRange(ranges[1], 100)
        timeline.deleteVideo(0, 1)
        assertEquals(listOf(500L, 4000L), starts())
        // Two 3000 ms clips are left, so the total is 6000.
        assertEquals(6000L, timeline.totalDuration)
    }

    @Test
    fun addedClipsPushLaterEffectsOnAndTrimmingAClipsStartMovesItsEffects() {
        music(1000, 1000, 0)
        music(4000, 1000, 1)
        val added = VideoRecordRange(Uri.parse("file:///new.mp4"), 2000)
        // The effects are recalculated for the new 2000 ms clip before the timeline gets it.
        calculation.addRanges(0, listOf(added))
        timeline.addVideoRecordRanges(0, listOf(added))
        // The effect at 4000 moves on by the new clip's 2000 ms to 6000, while the one at 1000
        // keeps its place.
        assertEquals(listOf(1000L, 6000L), starts())
        // Clip 0 now starts 500 ms later in its source: its effect moves back with the picture.
        calculation.updateRange(ranges[0].copy(playFromMs = 500), 100)
        assertEquals(listOf(500L, 6000L), starts())
    }

    @Test
    fun musicOnTheTimelineReachesThePlayersEffects() {
        val effect = music(0, 3000, 0)
        // `copy` keeps the UUID, so the update replaces the effect added above rather than adding
        // a second one.
        effects.updateEffect(effect.copy(volume = 0.5f))
        // The repository is the one passed to the effects helper, so its music list shows whether
        // changes reach it.
        assertEquals(listOf(0.5f), repository.musicEffects.map { it.volume })
        effects.deleteEffect(effect.uuid)
        assertEquals(emptyList<Any>(), repository.musicEffects)
    }
}
