/*
 * Runs an auto-cut screen that turns a list of video ranges into themes, each pairing a cut of the
 * videos with a music track and timed visual effects, and previews the selected theme in a shared
 * video player. init either rebuilds themes saved in the session params file or starts a fresh
 * run, in which a random-paced progress counter and the repository's theme loader run as separate
 * coroutines. LoadingStateCollector feeds loaded themes back through handleThemes, and choosing a
 * theme starts an audio download handed to ApplyThemeCollector. The current ranges, selected theme
 * and music list are shared state: applyThemeInternal rewrites them and prepare reads them when
 * the surface is ready. saveTheme writes that state back into the trimmer and editor sessions.
 */
package com.fenriro.sdk.veui.ui.autocut

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.ParcelUuid
import android.util.Size
import android.view.SurfaceHolder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.data.FileMetadataRetriever
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ext.toStack
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.Speed
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.playback.VideoPlayer
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.data.autocut.AutoCutProcessDisposable
import com.fenriro.sdk.ve.data.autocut.AutoCutTheme
import com.fenriro.sdk.ve.data.autocut.AutoCutThemesRepository
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.data.SessionJsonSerializerHelper
import com.fenriro.sdk.veui.domain.EditorEffects
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.SerializableAutoCutEffectsParams
import com.fenriro.sdk.veui.domain.SerializableAutoCutTheme
import com.fenriro.sdk.veui.domain.SerializableAutoCutThemeParams
import com.fenriro.sdk.veui.domain.SerializableColorParams
import com.fenriro.sdk.veui.domain.SerializableTimedEffectParams
import com.fenriro.sdk.veui.domain.SerializableVideoParams
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.ui.PlayState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID
import kotlin.random.Random

internal class AutoCutViewModel(
    application: Application,
    private val videoPlayerProvider: VideoPlayerProvider,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val mediaSizeResolver: MediaSizeResolver,
    private val effectsRepository: EffectsRepository,
    private val autoCutThemesRepository: AutoCutThemesRepository,
    private val sessionHelper: EditorSessionHelper,
    private val aspectRatioProvider: AspectRatioProvider,
    private val editorSessionHelper: EditorSessionHelper,
    private val editorEffects: EditorEffects,
    val confirmationDialogProvider: ConfirmationDialogProvider,
) : AndroidViewModel(application) {

    /**
     * Percentage from 0 to 100 written by ProgressCollector; it comes from a timed counter, not
     * from the loader's real progress.
     */
    internal val _progressState = MutableStateFlow(0)

    /**
     * Starts as Loading and moves to Restoring, Presenting or Error; it is internal so
     * LoadingStateCollector can set Error directly.
     */
    internal val _screenState: MutableStateFlow<AutoCutState> = MutableStateFlow(AutoCutState.Loading)

    /**
     * Starts as PLAYING and changes only on user-driven play or pause, so lifecycle pauses leave
     * it alone and restoreState can resume playback afterwards.
     */
    private val _playState: MutableLiveData<PlayState> = MutableLiveData(PlayState.PLAYING)

    internal val _downloadingDialogState: MutableLiveData<DownloadingDialogState> =
        MutableLiveData(DownloadingDialogState.Started)

    /**
     * Holds the source ranges after init, then the selected theme's cut once applyThemeInternal
     * runs, so the video URI getters report the theme's segments from then on.
     */
    private var _videos: MutableStateFlow<List<VideoRecordRange>> = MutableStateFlow<List<VideoRecordRange>>(emptyList())

    /**
     * Set in prepare and cleared in releaseResources; while it is null every player call here is
     * skipped by the safe calls.
     */
    private var videoPlayer: VideoPlayer? = null

    /**
     * Created once per processing run and disposed in stopProcessing to stop the repository's
     * theme loading.
     */
    private var autoCutProcessDisposable: AutoCutProcessDisposable? = null

    /**
     * Cancelled before each new processing run so two counters never write progress at once.
     */
    private var progressJob: Job? = null
    /**
     * Cancelled only by stopProcessing.
     */
    private var processingJob: Job? = null
    /**
     * Only the most recent theme download is kept; applyTheme and cancelDownloading cancel the
     * earlier one.
     */
    private var downloadingJob: Job? = null

    /**
     * Assigned in init; buildVisualTimedEffect reads it, so it must not run before init.
     */
    private lateinit var durationHelper: DurationHelper

    /**
     * Themes offered in the list: at most five after a restore, every loaded theme after
     * handleThemes; saveTheme looks up the selected index here.
     */
    private var autoCutThemes: List<AutoCutTheme> = emptyList()

    var selectedTheme: AutoCutTheme? = null
        private set

    /**
     * Music effects given to the player in prepare and written out by saveTheme.
     */
    private var selectedMusicEffectsList: List<MusicEffect> = emptyList()

    /**
     * Recorded before the download starts, so retryTheme repeats the last requested theme even if
     * that download failed.
     */
    private var previousTheme: AutoCutTheme? = null

    internal val _showLoadingDialog: MutableLiveData<Event<Unit>> = MutableLiveData<Event<Unit>>()

    internal val _showTryAgainDialog: MutableLiveData<Event<Unit>> = MutableLiveData<Event<Unit>>()

    private val _scrollAutoCutThemePosition: MutableLiveData<Event<Int>> = MutableLiveData<Event<Int>>()

    /**
     * Taken from the Application, so it outlives any single screen.
     */
    private val context: Context
        get() = getApplication<Application>().applicationContext

    val progressState: StateFlow<Int>
        get() = _progressState

    val screenState: StateFlow<AutoCutState>
        get() = _screenState

    val playStateData: MutableLiveData<PlayState>
        get() = _playState

    val downloadingDialogState: LiveData<DownloadingDialogState>
        get() = _downloadingDialogState

    val videos: StateFlow<List<VideoRecordRange>>
        get() = _videos

    /**
     * Recomputed on every read; with no stored aspect settings each read queries the first video's
     * metadata again.
     */
    private val aspectRatio: AspectRatio
        //Try to restore AspectRatio from EditorSession If null use original AspectRatio from media file
        get() = sessionHelper.getAspectSettings()?.aspectRatio ?: prepareOriginalAspectRatio()

    val showLoadingDialog: LiveData<Event<Unit>>
        get() = _showLoadingDialog

    val showTryAgainDialog: LiveData<Event<Unit>>
        get() = _showTryAgainDialog

    val scrollAutoCutThemePosition: LiveData<Event<Int>>
        get() = _scrollAutoCutThemePosition

    fun init(video: List<VideoRecordRange>) {
        _videos.value = video

        // Created before deserializing, because restored effects convert their timeline positions
        // through this helper, set to each restored theme's own cut.
        durationHelper = DurationHelper()
        // At this point the helper holds the untouched source ranges; restored themes replace them
        // one by one below.
        durationHelper.setVideoRanges(video)

        // A null result means nothing was saved, so a fresh processing run starts.
        val serializedParams =
            SessionJsonSerializer.deserializeAutoCutThemes(sessionHelper.getSessionParamsFile())
        SdkLogger.debug(TAG, "Initialize. Should restore last themes = ${serializedParams != null}")
        if (serializedParams == null) {
            startProcessing()
        } else {
            // Constructor arguments run in order, so each theme's videos and the helper update
            // come before its effects; after the loop the helper holds the last theme's cut.
            val themes = serializedParams.themes.map { item ->
                AutoCutTheme(
                    trackId = item.trackId,
                    trackImg = item.trackCoverUrl,
                    trackName = item.trackName,
                    trackArtist = item.trackArtist,
                    trackUrl = item.trackUrl,
                    trackStart = item.trackStart,
                    trackEnd = item.trackEnd,
                    trackDuration = item.trackDuration,
                    videos = item.videos.map {
                        // Speed is always reset to X1 here, whatever the saved ranges held.
                        VideoRecordRange(
                            durationMs = it.durationMs,
                            speed = Speed.X1.value,
                            sourceUri = it.sourceUri,
                            playFromMs = it.fromPositionMs,
                            playToMs = it.toPositionMs,
                            rotation = it.rotation,
                            type = it.type,
                            pipApplied = it.pipApplied,
                            containsAudio = it.containsAudio,
                            additionalAudioSourceUri = it.additionalAudioSourceUri,
                        )
                    }.also { durationHelper.setVideoRanges(it) },
                    effects = item.effects.mapNotNull { buildVisualTimedEffect(it) },
                )
            }
            // The repository keeps every restored theme, not only the five shown, and saveTheme
            // serializes this full list back.
            autoCutThemesRepository.savedAutoCutThemes = themes

            // Show only the first 5 themes
            autoCutThemes = themes.take(5)
            // A saved but empty theme list is treated as nothing saved.
            if (autoCutThemes.isEmpty()) {
                startProcessing()
            } else {
                // Collect info about selected theme
                val restoredTheme =
                    autoCutThemes.getOrNull(serializedParams.selectedThemeIndex) ?: autoCutThemes.first()
                // An index outside the shown list, such as 7 with five themes or -1 saved when no
                // theme was selected, falls back to the first theme.
                _screenState.value =
                    AutoCutState.Restoring(autoCutThemes.map { CheckableData(it, it == restoredTheme) })

                // Take music effects from the repository with reset start offset and volume
                selectedMusicEffectsList = effectsRepository.musicEffects
                    .filterIsInstance<EditorMusicEffect>()
                    .map {
                        // Copies with the start moved to 0 and volume 1 so the track plays from
                        // the theme's beginning at full level.
                        it.copy(
                            startOnTimelineMs = 0,
                            volume = 1f,
                        )
                    }

                // The saved index is posted as it is, even when restoredTheme came from the
                // fallback.
                _scrollAutoCutThemePosition.postValue(Event(serializedParams.selectedThemeIndex))

                // Update music effect only if current selected track is different
                // Otherwise re-use existed music effect
                if (restoredTheme.trackId == selectedMusicEffectsList.firstOrNull()?.uuid?.toString()) {
                    // Matches the theme's trackId against the UUID string of the first editor
                    // music effect; on a match no download starts and the list built above stays
                    // in use.
                    applyThemeInternal(restoredTheme)
                } else {
                    applyTheme(restoredTheme)
                }
            }
        }
    }

    fun onStart() {
        SdkLogger.debug(TAG, "onStart")
        // Resumes only when a theme is presenting and the user had not paused.
        restoreState()
    }

    fun onStop() {
        SdkLogger.debug(TAG, "onStop")
        // Called without user interaction, so _playState keeps PLAYING and onStart can resume.
        pause()
    }

    fun restart() {
        SdkLogger.debug(TAG, "Restart")
        // Repeats the whole run, including writing the source videos to the session file again.
        startProcessing()
    }

    fun prepare(surfaceHolder: SurfaceHolder) {
        // The render size follows the current aspect ratio; if the player reports it is not
        // prepared, it is still stored but nothing is configured.
        videoPlayerProvider.getInstance(prepareRenderSize()).also { player ->
            videoPlayer = player
            if (player.isPrepared) {
                player.setSurfaceHolder(surfaceHolder)
                val videoRanges = _videos.value
                SdkLogger.debug(TAG, "Prepare video ranges = $videoRanges")
                player.setVideoRanges(videoRanges)
                // Uses whatever theme and music were applied before the surface appeared, so a
                // theme chosen early still shows.
                player.setMusicEffects(selectedMusicEffectsList)

                val newEffect = Effects(visualStack = selectedTheme?.effects.orEmpty().toStack())
                player.setEffects(newEffect)
                // Volume is set to 0 here; saveTheme likewise sets the original video volume to 0.
                player.setVolume(0f)
                player.seekTo(0)

                // Playback does not start here; PrepareCallback resumes it once the viewport is
                // known.
                player.setCallback(PrepareCallback())
            } else {
                SdkLogger.error(TAG, "videoPlayer is not prepared")
            }
        }
    }

    /**
     * The two-argument applyTheme below sets up playback once the track file exists; this overload
     * only starts the download.
     */
    fun applyTheme(newTheme: AutoCutTheme) {
        SdkLogger.debug(TAG, "Apply theme = $newTheme")
        previousTheme = newTheme
        downloadingJob?.cancel()
        downloadingJob =
            viewModelScope.launch {
                autoCutThemesRepository.downloadAudioTrack(newTheme.trackId, newTheme.trackUrl)
                    .collect(ApplyThemeCollector(this@AutoCutViewModel, newTheme))
            }
    }

    fun retryTheme() {
        SdkLogger.debug(TAG, "Retry previous theme = $previousTheme")
        previousTheme?.let { applyTheme(it) }
    }

    fun cancelDownloading() {
        SdkLogger.debug(TAG, "Cancel downloading")
        downloadingJob?.cancel()
        downloadingJob = null
    }

    fun togglePlay() {
        SdkLogger.debug(TAG, "Toggle play")
        // Any value other than PAUSED, including null, counts as playing and leads to a pause.
        if (_playState.value == PlayState.PAUSED) {
            play(true)
        } else {
            pause(true)
        }
    }

    fun saveTheme(isOpenedFromEditor: Boolean) {
        SdkLogger.debug(TAG, "Save theme. Open from editor = $isOpenedFromEditor, theme = $selectedTheme")
        // From outside the editor the trimmer session, Original aspect settings and editor session
        // are built from the selected theme's cut.
        if (!isOpenedFromEditor) {
            // Not opened from the editor: save video ranges in trimmer session
            editorSessionHelper.saveTrimmerSession(selectedTheme?.videos.orEmpty(), emptyList())

            // Set Original AspectSettings
            sessionHelper.setAspectSettings(EditorAspectSettings.Original(aspectRatio))

            // Save video ranges in editor session
            sessionHelper.saveEditorSession(selectedTheme?.videos.orEmpty())
        }
        // save data to editor or new editor session
        val sessionFile = sessionHelper.getSessionParamsFile()
        // The editor effects written here keep only the music and the auto-cut effects: colour
        // filter name empty, aspect ratio 0, no timed effects or removed sound ranges.
        SessionJsonSerializer.serializeEditorEffects(
            file = sessionFile,
            editorEffectsProvider = {
                SessionJsonSerializer.SerializedEditorEffects(
                    colorFilter = SerializableColorParams(
                        colorFilterDrawableName = ""
                    ),
                    selectedAspectRatio = 0f,
                    originalVideoVolume = 1f,
                    selectedMusicEffects = SessionJsonSerializerHelper.prepareMusicEffectsForSerialization(
                        selectedMusicEffectsList
                    ),
                    removedOriginalSoundRanges = emptyList(),
                    timedEffects = emptyList(),
                    autoCutParams = buildSerializableEffectsParams(),
                )
            }
        )

        // indexOf gives -1 when no theme is selected or it is not in the shown list; init then
        // falls back to the first theme.
        SessionJsonSerializer.serializeAutoCutThemes(
            file = sessionFile,
            serializableParams = SerializableAutoCutThemeParams(
                selectedThemeIndex = autoCutThemes.indexOf(selectedTheme),
                themes = buildSerializableThemes(autoCutThemesRepository.savedAutoCutThemes),
            )
        )

        // Mute original video sound
        effectsRepository.originalVideoVolume = 0f

        // Add visual effects to EffectsRepository for saving in editor
        effectsRepository.addAutoCutEffects(selectedTheme?.effects.orEmpty())
    }

    /**
     * The surface holder is cleared before the player goes back to the provider, and the loader is
     * then disposed through stopProcessing.
     */
    fun releaseResources(holder: SurfaceHolder) {
        SdkLogger.debug(TAG, "Release resources")
        videoPlayer?.let {
            it.clearSurfaceHolder(holder)
            videoPlayerProvider.releaseInstance(it)
        }
        videoPlayer = null

        stopProcessing()
    }

    fun play(fromUserInteraction: Boolean = false) {
        SdkLogger.debug(TAG, "Play")
        videoPlayer?.play(true)
        changePlayingState(fromUserInteraction, PlayState.PLAYING)
    }

    fun pause(fromUserInteraction: Boolean = false) {
        SdkLogger.debug(TAG, "Pause")
        videoPlayer?.pause()
        changePlayingState(fromUserInteraction, PlayState.PAUSED)
    }

    /**
     * This is null when no video is set.
     */
    fun getFirstVideoUri(): Uri? = _videos.value.firstOrNull()?.sourceUri

    /**
     * Null when fewer than two videos are set.
     */
    fun getSecondVideoUri(): Uri? = _videos.value.takeIf { it.size > 1 }?.get(1)?.sourceUri

    /**
     * Emits 0 through 100 with a random 50 to 149 ms pause after each value, so 101 values take
     * about 5 to 15 seconds, e.g. around 10 s at a 100 ms average.
     */
    private fun startCountingProgress() = flow {
        for (i in 0..100) {
            emit(i)
            delay(Random.nextInt(50, 150).toLong())
        }
    }

    private fun startProcessing() {
        SdkLogger.debug(TAG, "Start processing")

        // Serialize source videos to the session file
        SessionJsonSerializer.serializeAutoCutSourceVideos(
            file = sessionHelper.getSessionParamsFile(),
            videoRanges = _videos.value.map {
                SerializableVideoParams.SerializableVideoSourceParams(
                    sourceUri = it.sourceUri,
                    fromPositionMs = it.playFromMs,
                    toPositionMs = it.playToMs,
                    durationMs = it.durationMs,
                    rotation = it.rotation,
                    type = it.type,
                    pipApplied = it.pipApplied,
                    additionalAudioSourceUri = it.additionalAudioSourceUri,
                    containsAudio = it.containsAudio,
                )
            }
        )

        // The source ranges are written to the session file before loading starts.
        progressJob?.cancel()
        progressJob =
            viewModelScope.launch {
                startCountingProgress().collect(ProgressCollector(this@AutoCutViewModel))
            }

        // Emits Loading first so a restart from Error or Presenting shows the loading state again.
        processingJob =
            viewModelScope.launch {
                SdkLogger.debug(TAG, "Emit Loading")
                _screenState.emit(AutoCutState.Loading)
                val disposable = AutoCutProcessDisposable()
                autoCutProcessDisposable = disposable
                // Themes come back through LoadingStateCollector, which calls handleThemes on
                // success.
                autoCutThemesRepository.loadAutoCutThemes(
                    viewModelScope,
                    context,
                    _videos.value,
                    disposable,
                ).collect(LoadingStateCollector(this@AutoCutViewModel))
            }
    }

    /**
     * The disposable is disposed but kept; the next run replaces it.
     */
    private fun stopProcessing() {
        SdkLogger.debug(TAG, "Stop processing")
        autoCutProcessDisposable?.dispose()
        processingJob?.cancel()
        processingJob = null
    }

    /**
     * Builds a single music effect from the downloaded file, cut to the theme's track window: with
     * trackStart 10000 and trackEnd 30000 it lasts 20000 ms. A new random UUID is made on every
     * call.
     */
    internal fun applyTheme(newTheme: AutoCutTheme, track: File) {
        SdkLogger.debug(TAG, "Apply theme with track = $track, theme = $newTheme")
        val selectedAudioTrack = listOf(
            EditorMusicEffect(
                ParcelUuid(UUID.randomUUID()),
                Uri.fromFile(track),
                newTheme.trackEnd - newTheme.trackStart,
                newTheme.trackStart,
                0,
                1f,
                0,
                Uri.fromFile(track),
                newTheme.trackEnd - newTheme.trackStart,
                null,
                FadeEffect.EMPTY,
                newTheme.trackName,
                newTheme.trackDuration,
                null,
                MusicEffectType.TRACK,
                newTheme.trackArtist,
                coverUrl = newTheme.trackImg,
                sourceUrl = newTheme.trackUrl,
            )
        )

        selectedMusicEffectsList = selectedAudioTrack
        // Swaps the player's music at once, before the new ranges and effects are set.
        videoPlayer?.setMusicEffects(selectedAudioTrack)

        applyThemeInternal(newTheme)
    }

    /**
     * Themes are marked checked by equality with newTheme, so a theme absent from autoCutThemes
     * gives a list with nothing checked.
     */
    private fun applyThemeInternal(newTheme: AutoCutTheme) {
        _videos.value = newTheme.videos
        selectedTheme = newTheme
        val checkedThemes = autoCutThemes.map { CheckableData(it, it == newTheme) }

        SdkLogger.debug(TAG, "===== Apply theme = [${newTheme.trackName} : ${newTheme.trackUrl}]")
        newTheme.videos.forEachIndexed { index, videoRecordRange ->
            SdkLogger.debug(
                TAG,
                "$index - segment ${videoRecordRange.sourceUri} - [${videoRecordRange.playFromMs} - ${videoRecordRange.playToMs}] ms"
            )
        }
        newTheme.effects.forEachIndexed { index, effect ->
            SdkLogger.debug(TAG, "$index - effect - ${effect.drawable} - [${effect.startTotalMs} - ${effect.endTotalMs}] ms")
        }

        SdkLogger.debug(TAG, "Set theme video ranges = ${newTheme.videos}")
        // The seek to 0 that follows restarts the preview from the start of the new cut.
        videoPlayer?.setVideoRanges(newTheme.videos)
        videoPlayer?.setEffects(Effects(visualStack = newTheme.effects.toStack()))
        videoPlayer?.seekTo(0)
        // Presenting is what lets restoreState resume playback later.
        _screenState.value = AutoCutState.Presenting(checkedThemes)
    }

    /**
     * An empty list changes nothing, so the screen stays in Loading.
     */
    internal fun handleThemes(themes: List<AutoCutTheme>) {
        SdkLogger.debug(TAG, "Handle themes: count = ${themes.size}, data = ${themes}")
        if (themes.isNotEmpty()) {
            autoCutThemes = themes
            applyTheme(themes.first())
        }
    }

    private fun prepareRenderSize(): Size {
        val optimalVideoSize: Size =
            mediaResolutionProvider.provideOptimalEditorVideoSize()
        SdkLogger.debug(TAG, "Optimal render size = $optimalVideoSize")
        // The optimal editor size is fitted to the restored or original aspect ratio.
        return mediaSizeResolver.resolveSize(optimalVideoSize, aspectRatio)
    }

    /**
     * Get original aspect ratio [AspectRatio] of the first video
     */
    private fun prepareOriginalAspectRatio() = _videos.value.firstOrNull()?.let { videoRecordRange ->
        videoRecordRange.sourceUri?.let { sourceUri ->
            FileMetadataRetriever.getForUri(context, sourceUri)?.aspectRatio
        }
    } ?: aspectRatioProvider.provide()

    private fun changePlayingState(fromUserInteraction: Boolean, state: PlayState) {
        // Only user-driven changes are posted, keeping the user's choice for restoreState.
        if (fromUserInteraction) {
            _playState.postValue(state)
        }
    }

    /**
     * Runs on onStart and on every viewport change, so a user-paused preview stays paused.
     */
    private fun restoreState() {
        val screenState = screenState.value
        SdkLogger.debug(TAG, "Restore state. Current = $screenState")
        if (screenState is AutoCutState.Presenting) {
            if (_playState.value == PlayState.PLAYING) {
                play()
            }
        }
    }

    private fun buildVisualTimedEffect(params: SerializableTimedEffectParams): VisualTimedEffect? {
        // An unknown drawable returns null and mapNotNull in init drops that effect.
        val visualEffect: VisualEffectDrawable = buildEffectDrawable(params) ?: return null

        // Saved start 2000 and duration 500 give totals 2000 and 2500, each turned into a time
        // bundle against the helper's current ranges; values beyond Int range are cut by toInt.
        val startTotal: Int = params.startOnTimelineMs.toInt()
        val endTotal: Int = (params.startOnTimelineMs + params.effectDurationMs).toInt()
        val timeBundleStart = durationHelper.getTimeBundleFromTotalPosition(startTotal)
        val timeBundleEnd = durationHelper.getTimeBundleFromTotalPosition(endTotal)
        return VisualTimedEffect(visualEffect, timeBundleStart, startTotal, timeBundleEnd, endTotal)
    }

    private fun buildEffectDrawable(params: SerializableTimedEffectParams): VisualEffectDrawable? {
        // Type 1 is a visual effect, type 8 is a transition
        val provider =
            when (params.type) {
                1 -> editorEffects.autoCutVisual.firstOrNull {
                    // Each candidate is built once to compare its simple class name, and the match
                    // is built again below, so a fresh drawable is returned.
                    it.provide().javaClass.simpleName == params.drawableClassName
                }
                8 -> editorEffects.autoCutTransitions.firstOrNull {
                    it.provide().javaClass.simpleName == params.drawableClassName
                }
                else -> null
            }

        return provider?.provide()
    }

    /**
     * Yields an empty effect list when no theme is selected.
     */
    private fun buildSerializableEffectsParams() = selectedTheme?.effects
        .orEmpty()
        .let { SessionJsonSerializerHelper.prepareTimedEffectForSerialization(it) }
        .run { SerializableAutoCutEffectsParams(autoCutTimedEffects = this) }

    /**
     * Each theme keeps its own effects and ranges, so init can rebuild every theme, not only the
     * selected one.
     */
    private fun buildSerializableThemes(themes: List<AutoCutTheme>) =
        themes.map { autoCutTheme ->
            SerializableAutoCutTheme(
                autoCutTheme.trackId,
                autoCutTheme.trackName,
                autoCutTheme.trackArtist,
                autoCutTheme.trackUrl,
                autoCutTheme.trackImg,
                autoCutTheme.trackStart,
                autoCutTheme.trackEnd,
                autoCutTheme.trackDuration,
                SessionJsonSerializerHelper.prepareTimedEffectForSerialization(autoCutTheme.effects),
                SessionJsonSerializerHelper.prepareVideoRangesForSerialization(autoCutTheme.videos),
            )
        }

    /** Once the player shows on the surface, playback resumes as the user left it. */
    private inner class PrepareCallback : VideoPlayer.Callback {
        /**
         * Position updates are ignored because this screen tracks no playback position.
         */
        override fun onVideoPositionChanged(position: Int) = Unit

        override fun onVideoPlaybackError(error: PlaybackError) {
            SdkLogger.error(TAG, "Playback error = $error")
        }

        override fun onViewportChanged(viewport: GlViewport) {
            // Once a viewport exists, playback resumes if the user had left it playing.
            restoreState()
        }
    }

    private companion object {
        const val TAG = "AutoCut"
    }
}
