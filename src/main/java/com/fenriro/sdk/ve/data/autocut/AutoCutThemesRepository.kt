/*
 * Loads the theme list, then fetches each theme's track information in its own job in the caller's
 * scope. It keeps only themes whose track info and mp3 link were found, cuts the clips to each
 * theme's cut lengths and adds transitions at the joins. Both public methods return flows run on
 * the IO dispatcher. Loading emits Loading, then Success or Error, and a success replaces
 * savedAutoCutThemes. Downloading skips the network when the track's file already exists.
 */
package com.fenriro.sdk.ve.data.autocut

import android.content.Context
import android.os.ParcelUuid
import com.fenriro.sdk.core.data.autocut.AutoCutTrackLoader
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.effects.ve.transitions.stretchleft.AutoCutStretchLeftTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.stretchright.AutoCutStretchRightTransitionDrawable
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.ext.DurationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File
import java.util.UUID

/**
 * Themes from the theme server, each with its track's information from [trackLoader], cut from
 * the clips to the theme's beat; downloaded tracks are kept in [tracksDir] by track id.
 */
class AutoCutThemesRepository(
    private val dataSource: AutoCutDataSource,
    private val trackLoader: AutoCutTrackLoader,
    private val tracksDir: File,
) {
    /** The themes last loaded or restored, which the session file keeps. */
    var savedAutoCutThemes: List<AutoCutTheme> = emptyList()

    /** The track information is loaded in [scope], a job per theme that [disposable] cancels. */
    fun loadAutoCutThemes(
        scope: CoroutineScope,
        context: Context,
        videos: List<VideoRecordRange>,
        disposable: AutoCutProcessDisposable,
    ): Flow<AutoCutLoadingState> = flow {
        emit(AutoCutLoadingState.Loading)
        val themes = try {
            dataSource.loadThemes().map { data ->
                scope.async(Dispatchers.IO) {
                    trackLoader.getTrackInfo(data.trackId)?.let { info ->
                        val cut = cut(videos, data.cutsMs)
                        AutoCutTheme(data.trackId, info.coverLink, info.title, info.artistName,
                            info.mp3TrackLink ?: return@async null, data.trackStartMs, data.trackEndMs, info.duration,
                            cut, transitions(cut, data.transition))
                    }
                }.also(disposable::add)
            }.awaitAll().filterNotNull()
        } catch (e: Exception) {
            // Cancellation is rethrown, not reported as an Error.
            if (e is kotlinx.coroutines.CancellationException) throw e
            emit(AutoCutLoadingState.Error(e.message))
            return@flow
        }
        savedAutoCutThemes = themes
        emit(AutoCutLoadingState.Success(themes))
    }.flowOn(Dispatchers.IO)

    fun downloadAudioTrack(id: String, url: String): Flow<AutoCutDownloadState> = flow {
        val file = File(tracksDir, "$id.mp3")
        // An existing file counts as downloaded: Started is skipped and Success follows at once.
        if (!file.exists()) {
            emit(AutoCutDownloadState.Started)
            try {
                dataSource.download(url, file)
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                emit(AutoCutDownloadState.Error(e.message))
                return@flow
            }
        }
        emit(AutoCutDownloadState.Success(file))
    }.flowOn(Dispatchers.IO)

    /**
     * One piece per cut, taken in turn from each clip where the clip's last piece ended (from its
     * start again when the rest is too short).
     */
    private fun cut(videos: List<VideoRecordRange>, cutsMs: List<Long>): List<VideoRecordRange> {
        if (videos.isEmpty()) return emptyList()
        val positions = videos.map { it.playFromMs }.toMutableList()
        return cutsMs.mapIndexed { i, cutMs ->
            val index = i % videos.size
            val video = videos[index]
            val length = minOf(cutMs, video.playToMs - video.playFromMs)
            // A cut longer than the clip is first trimmed to the whole clip. A clip restarts from
            // its start when its rest is too short: for a clip 0..5000 at position 4000, a 2000
            // cut does not fit, so the piece is 0..2000 and that clip's next piece starts at 2000.
            if (positions[index] + length > video.playToMs) positions[index] = video.playFromMs
            val from = positions[index]
            positions[index] = from + length
            video.copy(playFromMs = from, playToMs = from + length, mediaId = ParcelUuid(UUID.randomUUID()))
        }
    }

    /** The theme's transition where each cut meets the next, [TRANSITION_MS] long. */
    private fun transitions(cut: List<VideoRecordRange>, name: String?): List<VisualTimedEffect> {
        // The helper is set to the cut pieces, so timeline positions resolve against the new
        // sequence, not against the original clips.
        val helper = DurationHelper().apply { setVideoRanges(cut) }
        var end = 0
        // Only joins between neighbouring pieces get a transition; an unknown or null name gives
        // none.
        return cut.dropLast(1).mapNotNull { range ->
            end += range.providePlaybackDurationMs().toInt()
            val drawable: VisualEffectDrawable = when (name) {
                "stretchLeft" -> AutoCutStretchLeftTransitionDrawable(TRANSITION_MS / 1000f)
                "stretchRight" -> AutoCutStretchRightTransitionDrawable(TRANSITION_MS / 1000f)
                else -> return@mapNotNull null
            }
            // Each transition is centred on its join: pieces of 3000 and 2000 ms put the join at
            // 3000, so the transition runs 2750..3250.
            val start = end - TRANSITION_MS / 2
            VisualTimedEffect(drawable, helper.getTimeBundleFromTotalPosition(start), start,
                helper.getTimeBundleFromTotalPosition(start + TRANSITION_MS), start + TRANSITION_MS)
        }
    }

    companion object {
        const val TRANSITION_MS = 500
    }
}
