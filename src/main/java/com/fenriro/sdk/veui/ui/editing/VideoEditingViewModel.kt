/*
 * Runs a video editor screen. The current editing mode is kept as a ViewState in LiveData, and
 * each user action is passed to one of the helpers given to the constructor; those helpers hold
 * the clips, effects, player, thumbnails, text, audio and export. Clip edits (add, trim, split,
 * delete) follow one pattern: change the clip list through videoTimelineHelper, move the selected
 * range, republish the total duration, refresh the thumbnail collector, and save the session on
 * the IO dispatcher. The player position drives range visibility and split availability. Effect
 * selection from timelineEffectsHelper feeds several MediatorLiveData action lists. Some methods
 * read the player position with !!, so the player must have published a position before they are
 * called.
 */
package com.fenriro.sdk.veui.ui.editing

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.ParcelUuid
import android.util.Size
import android.view.SurfaceHolder

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.SupportedMediaResourceType
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackDataValidator
import com.fenriro.sdk.core.data.TrackType
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.domain.ProvideMediaContentContract
import com.fenriro.sdk.core.domain.ProvideTrackContract
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.license.FenriroLicenseManager
import com.fenriro.sdk.core.media.MediaType
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.TextOnVideoAlignment
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.core.ui.postEmptyEvent
import com.fenriro.sdk.core.ui.widget.AutoSizeEditText
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.data.aspect.AspectsProvider
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ThumbParams
import com.fenriro.sdk.veui.data.VideoData
import com.fenriro.sdk.veui.data.captions.CaptionProcessingValidationType
import com.fenriro.sdk.veui.data.captions.CaptionsProcess
import com.fenriro.sdk.veui.data.transitions.TransitionData
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.StickerEffectCreationParams
import com.fenriro.sdk.veui.domain.ThumbAspect
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.domain.effects.isCaptionEffect
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoTypeface

import java.lang.ref.WeakReference

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Extends AndroidViewModel so that application can serve as the Context for thumbnail work. All
 * state is LiveData set through .value, so the public methods that change state must run on the
 * main thread.
 */
internal class VideoEditingViewModel(
    private val application: Application,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val mediaSizeResolver: MediaSizeResolver,
    val confirmationDialogProvider: ConfirmationDialogProvider,
    val editorConfig: EditorConfig,
    private val thumbAspectProvider: ThumbAspectProvider,
    private val aspectsProvider: AspectsProvider,
    val timelineDurationFormatter: DurationFormatter,
    internal val videoPlayerHelper: VideoPlayerHelper,
    private val mediaContentProvider: ContentFeatureProvider<List<Uri>, Fragment>,
    private val exportHelper: ExportHelper,
    internal val thumbsHelper: ThumbsHelper,
    private val videoTimelineHelper: VideoTimelineHelper,
    private val videoVolumeEditorHelper: VideoVolumeEditorHelper,
    internal val timelineEffectsHelper: TimelineEffectsHelper,
    private val textHelper: TextHelper,
    private val musicTrackProvider: ContentFeatureProvider<TrackData, Fragment>,
    val trackDataValidator: TrackDataValidator,
    private val audioVolumeEditorHelper: AudioVolumeEditorHelper,
    private val adjustTrackHelper: AdjustTrackHelper,
    internal val captionsProcess: CaptionsProcess,
    internal val sessionHelper: EditorSessionHelper,
    private val voiceRecorderHelper: VoiceRecorderHelper,
    private val timelineEffectsCalculationHelper: TimelineEffectsCalculationHelper
) : AndroidViewModel(application) {

    companion object {
        const val TAG = "VideoEditingViewModel"

        /**
         * Milliseconds of timeline that must remain after the player position before
         * addEffectAvailable allows a new effect.
         */
        const val MIN_EFFECT_DURATION_TO_ADD = 500L

        /**
         * Milliseconds passed to timelineEffectsCalculationHelper whenever a clip is trimmed
         * (updateRange) or deleted (deleteCurrentVideoRange).
         */
        const val MIN_EFFECT_DURATION_TO_TRIM = 100L
    }

    /**
     * The last session-save coroutine. serializeVideoRanges requests its cancellation before
     * launching the next one, so a quick series of clip edits does not pile up saves.
     */
    private var serializeVideosJob: Job? = null
    /**
     * Set by requestTrack. While true, addToTrackList deletes the selected effect before adding
     * the new track. Only resetTrackReplaceState clears it.
     */
    var isInTrackReplaceState: Boolean = false

    /**
     * Editing modes that the UI observes through viewState. Only EditText is a class; the rest are
     * objects. So in changeViewStateIfNotTheSame two different EditText instances never compare
     * equal, while each object always equals itself.
     */
    sealed class ViewState {
        object Default : ViewState()
        object AddSticker : ViewState()
        /**
         * Carries the text and style to open the editor with; the default allows it to be null.
         */
        class EditText(val textToEdit: TextHelper.TextToEdit? = null) : ViewState()
        object EditVideoRanges : ViewState()
        object AddText : ViewState()
        object EditVolume : ViewState()
        object EditCaptions : ViewState()
        object AddCaptions : ViewState()
        object EditAudio : ViewState()
        object RecordVoice : ViewState()
    }

    val isPlayerPlaying = videoPlayerHelper.isPlaying
    private val _viewState = MutableLiveData<ViewState>(ViewState.Default)
    /**
     * Effect categories offered to the UI. selectEffectType turns STICKERS, EDIT and MUSIC into
     * view states and ignores TEXT.
     */
    private val _effectTypeList = MutableLiveData(
        listOf(
            EffectType.EDIT,
            EffectType.STICKERS,
            EffectType.TEXT,
            EffectType.MUSIC,
        )
    )
    /**
     * The total clip duration and whether it lies within the configured bounds. Only
     * notifyDurationSum writes it, after each clip change.
     */
    private val _durationStatusData = MutableLiveData<DurationStatus>()
    private val _transitionsVideoData = MutableLiveData<VideoData>()
    private val _thumbsVideoData = MutableLiveData<VideoData>()

    val nextActionData = exportHelper.nextActionData

    private val _captionsNotAvailableEvent = MutableLiveData<Event<Unit>>()
    val captionsNotAvailableEvent: LiveData<Event<Unit>>
        get() = _captionsNotAvailableEvent

    val viewState: LiveData<ViewState>
        get() = _viewState

    val effectTypeList: LiveData<List<EffectType>>
        get() = _effectTypeList

    val durationStatusData: LiveData<DurationStatus>
        get() = _durationStatusData

    val timelineThumbBitmapData = thumbsHelper.timelineThumbsData

    /**
     * Width of the visible timeline in ms. It starts from the config value and is replaced by
     * setTimelineDuration. checkSelectedRangeRelativePosition uses half of it to decide whether
     * the selected clip is still on screen.
     */
    private var timelineDurationMs = editorConfig.trimmerTimelineOneScreenDurationMs

    /**
     * Whether the player position lies inside the selected clip. Only
     * checkSelectedRangeRelativePosition writes it, and trimmerActionList observes it.
     */
    private val isSplitAvailable = MutableLiveData(false)

    val videoVolume = videoVolumeEditorHelper.videoVolume

    val audioTrackVolume = audioVolumeEditorHelper.audioVolume

    val nextActionErrors = exportHelper.errorMessage

    val screenViewportData = videoPlayerHelper.screenViewportData

    val effectListData = timelineEffectsHelper.effectListData

    val maxVisibleTimelineCount: Int
        get() = timelineEffectsHelper.maxVisibleTimelineCount

    val timelineCount: Int
        get() = timelineEffectsHelper.timelineCount

    val selectedEffect = timelineEffectsHelper.selectedEffect

    val textColorList = textHelper.textColorList

    val textTypefacesList = textHelper.textTypefacesList

    val currentEditorTextViewState = textHelper.currentEditorTextViewState

    val splitErrorEvent: LiveData<Event<Unit>> = videoTimelineHelper.splitErrorEvent

    /**
     * Takes the optimal editor size from the resolution provider and fits it to a 9:16 aspect
     * ratio. handleDoneTextButton lays out text effects against this size.
     */
    fun getPreferredVideoSize(): Size =
        mediaResolutionProvider.provideOptimalEditorVideoSize()
            .run {
                mediaSizeResolver.resolveSize(this, EditorAspectSettings._9_16.aspectRatio)
            }

    val timelineThumbParams: LiveData<Event<ThumbCollectorThread.ResultVideoThumbsMeta>> =
        thumbsHelper.timelineThumbParams

    /**
     * The clip selected on the timeline, or null. Clips are matched to it by mediaId throughout
     * this class, not by object identity. It is internal, so other classes in the module can also
     * write it.
     */
    internal val _timelineSelectedRangeData = MutableLiveData<VideoRecordRange?>(null)
    val timelineSelectedRangeData: LiveData<VideoRecordRange?>
        get() = _timelineSelectedRangeData

    /**
     * The player position in ms, turned from a Flow into LiveData. Such LiveData only gets a value
     * once it has an active observer. That is why most reads here fall back with ?: 0, while the
     * reads using !! require an earlier value.
     */
    val playerPositionData = videoPlayerHelper.playerPositionData
        .asLiveData()

    /**
     * Maps total timeline positions to clips. playVideoWithTransitions gives it each clip list,
     * init shares it with timelineEffectsHelper, and addVideoRecordRanges uses it to find where to
     * insert.
     */
    private val durationHelper = DurationHelper()

    val waveBlocks = adjustTrackHelper.waveBlocks

    /**
     * Gives the same clip list to durationHelper and to the player, seeking to posToSeek narrowed
     * to Int. Updating both together keeps the positions mapped by durationHelper in line with
     * what the player plays.
     */
    internal fun playVideoWithTransitions(videoData: VideoData) {
        durationHelper.setVideoRanges(videoData.ranges)
        videoPlayerHelper.setVideoRanges(videoData.ranges, videoData.posToSeek.toInt())
    }

    val isVoiceRecording = voiceRecorderHelper.isRecording

    /**
     * Republishes the timeline helper's clip list and reloads the player on every change; the two
     * other sources only reload the player and never change the value. A MediatorLiveData observes
     * its sources only while it has an active observer of its own, so without one the player is
     * not reloaded.
     */
    val timelineVideoData: MediatorLiveData<VideoData> =
        MediatorLiveData<VideoData>().also { mediator ->
            mediator.addSource(videoTimelineHelper.timelineVideoData) { videoData ->
                mediator.value = videoData
                playVideoWithTransitions(videoData)
            }
            mediator.addSource(_transitionsVideoData) { videoData -> playVideoWithTransitions(videoData) }
            mediator.addSource(_thumbsVideoData) { videoData -> playVideoWithTransitions(videoData) }
        }

    /**
     * True while another clip fits. For example, with maxMediaSources 10 it is true at 9 clips and
     * false at 10.
     */
    val availableToAddNewSourcesData: LiveData<Boolean> = timelineVideoData.map { videoData ->
        videoData.ranges.size < editorConfig.maxMediaSources
    }

    /**
     * The shared durationHelper is handed to the effects helper first, so effect timing and clip
     * mapping use one instance. The position collection is bound to viewModelScope and stops when
     * the view model is cleared.
     */
    init {
        timelineEffectsHelper.setDurationHelper(durationHelper)
        // The thumb collector starts when the timeline asks for its thumbnails
        // (setTimelineThumbParams); later changes go through updateTimelineThumbCollectorVideoParams.
        textHelper.initLists()
        // The selected range's split and the timeline's thumbnails follow the player's position.
        viewModelScope.launch { collectPlayerPosition() }
    }

    /**
     * This list and the caption, text and music action lists below are each rebuilt by their own
     * observer whenever timelineEffectsHelper changes the selected effect.
     */
    val stickerActionList: MediatorLiveData<List<StickerEffectAction>> =
        MediatorLiveData<List<StickerEffectAction>>().also {
            it.addSource(timelineEffectsHelper.selectedEffect, StickerActionListObserver(it))
        }

    val captionActionList: MediatorLiveData<List<CaptionAction>> =
        MediatorLiveData<List<CaptionAction>>().also {
            it.addSource(timelineEffectsHelper.selectedEffect, CaptionActionListObserver(it))
        }

    val textActionList: MediatorLiveData<List<TextEffectAction>> =
        MediatorLiveData<List<TextEffectAction>>().also {
            it.addSource(timelineEffectsHelper.selectedEffect, TextActionListObserver(it))
        }

    /**
     * Holds instance which can subscribe and receive info which trimmer action we can proceed
     */
    val trimmerActionList: MediatorLiveData<List<TrimmerAction>> =
        MediatorLiveData<List<TrimmerAction>>().also {
            // distinctUntilChanged stops the range observer from firing when an equal value is set
            // again, such as the repeated null written by every setDefaultViewState.
            it.addSource(_timelineSelectedRangeData.distinctUntilChanged(), TrimmerActionListRangeAction(it))
            // Split availability is a second source, so the trimmer actions update as playback
            // crosses clip borders and not only when the selection changes. This observer also
            // receives the view model itself.
            it.addSource(isSplitAvailable, TrimmerActionListSplitAction(it, this))
        }

    val musicActionList: MediatorLiveData<List<MusicAction>> =
        MediatorLiveData<List<MusicAction>>().also {
            it.addSource(timelineEffectsHelper.selectedEffect, MusicActionListObserver(it))
        }

    /**
     * Besides switching to Default, this drops the clip selection and resets a voice recording
     * that is in progress. Many methods below reach it indirectly.
     */
    fun setDefaultViewState() {
        _viewState.value = ViewState.Default
        clearTimelineSelectedRangeData()
        if (isVoiceRecording.value == true) {
            cancelVoiceRecording()
        }
    }

    /**
     * Combines the change flags of the same three helpers that clearEffects clears.
     */
    fun hasChanges(): Boolean {
        return timelineEffectsHelper.hasChanges() ||
            videoTimelineHelper.hasChanges() ||
            videoVolumeEditorHelper.videoVolumeHasChanges()
    }

    /**
     * Order: effects, then video volume, then the clip list. The clip list is the same one that
     * releaseResources clears.
     */
    fun clearEffects() {
        timelineEffectsHelper.clear()
        videoVolumeEditorHelper.clear()
        videoTimelineHelper.clear()
    }

    /**
     * Remaining time = total duration − player position, which must be more than 500 ms. For
     * example, total 8 000 at position 7 600 leaves 400, so the result is false. The position is
     * read with !!.
     */
    fun addEffectAvailable(): Boolean {
        return (videoTimelineHelper.totalDuration - videoPlayerHelper.playerPositionData.value!!) > MIN_EFFECT_DURATION_TO_ADD
    }

    /**
     * TEXT and any other type leave the view state unchanged; text has its own entry points,
     * onOpenAddText and onAddText.
     */
    fun selectEffectType(effectType: EffectType) {
        when (effectType) {
            EffectType.STICKERS -> {
                _viewState.value = ViewState.AddSticker
            }
            EffectType.EDIT -> {
                _viewState.value = ViewState.EditVideoRanges
            }
            EffectType.MUSIC -> {
                _viewState.value = ViewState.EditAudio
            }
            else -> {}
        }
    }

    /**
     * Passes the clip list as it is at the moment of the call. Clips added later reach the player
     * through timelineVideoData.
     */
    fun prepare(surfaceHolder: SurfaceHolder) {
        videoPlayerHelper.prepare(surfaceHolder, currentVideoRecordRanges)
    }

    /**
     * Starts a session: loads the clips into the timeline helper, publishes their total duration,
     * then prepares the video volume helper.
     */
    fun setup(videoRanges: List<VideoRecordRange>) {
        videoTimelineHelper.setup(videoRanges)
        notifyDurationSum()
        videoVolumeEditorHelper.prepare()
    }

    fun togglePlay() {
        videoPlayerHelper.togglePlay()
    }

    fun pauseVideo() {
        videoPlayerHelper.pauseVideo()
    }

    fun clearSurfaceHolder(holder: SurfaceHolder) {
        videoPlayerHelper.clearSurfaceHolder(holder)
    }

    /**
     * Asks the gallery for only as many items as there are free slots. For example,
     * maxMediaSources 10 with 3 clips asks for 7, and the full maximum is offered if no clip list
     * has been published yet. Media types follow the two config flags, but the supported formats
     * are always the video ones.
     */
    fun requestMediaContent(context: Context): ContentFeatureProvider.Result<List<Uri>> {
        val useableSourcesCount =
            editorConfig.maxMediaSources - (timelineVideoData.value?.ranges?.size ?: 0)

        val mediaTypes = mutableListOf<MediaType>()

        if (editorConfig.gallerySupportsVideo) {
            mediaTypes.add(MediaType.Video)
        }

        if (editorConfig.gallerySupportsImage) {
            mediaTypes.add(MediaType.Image)
        }

        val data = ProvideMediaContentContract.createBundle(
            OpenGalleryMode.ADD_TO_VIDEO_EDITING,
            mediaTypes,
            useableSourcesCount,
            supportedFormats = SupportedMediaResourceType.VIDEO.getSupportedFormats()
        )

        return mediaContentProvider.requestContent(context, data)
    }

    /**
     * Forwards the result intent to the provider, which delivers the picked URIs to block. The
     * host fragment is held only through a weak reference.
     */
    fun handleMediaData(
        hostFragment: WeakReference<Fragment>,
        intent: Intent,
        block: (List<Uri>) -> Unit
    ) {
        mediaContentProvider.handleResult(hostFragment, intent, block)
    }

    /**
     * Stops the thumbnail thread, then releases the player, then clears the clip list through
     * videoTimelineHelper.
     */
    fun releaseResources() {
        thumbsHelper.stopVideoThumbsThread()
        videoPlayerHelper.releasePlayer()
        videoTimelineHelper.clear()
    }

    /**
     * The export helper first receives the object effects as a set, then export preparation starts
     * in viewModelScope with the published clips, or an empty list if none. clearPlayer is passed
     * on as releasePlayer.
     */
    fun onPrepareExport(
        saveDrafts: Boolean,
        clearPlayer: Boolean = true,
        onActionNext: (beautyStatus: Boolean, draft: Draft?) -> Unit
    ) {
        exportHelper.objectsEffectsData.value = getObjectEffectsFromTimeEffectsList(timelineEffectsHelper.getCurrentEffects())
        exportHelper.prepareForExport(
            coroutineScope = viewModelScope,
            videoRanges = VideoRangeList(timelineVideoData.value?.ranges ?: emptyList()),
            saveDrafts = saveDrafts,
            onActionNext = onActionNext,
            releasePlayer = clearPlayer
        )
    }

    /**
     * Effects are recalculated against the trimmed range first. Then the clip with the same
     * mediaId is replaced. If no clip matches, the list stays as it is, but the effects have still
     * been recalculated, and the session is still saved and the duration republished.
     */
    fun updateRange(range: VideoRecordRange) {
        timelineEffectsCalculationHelper.updateRange(range, MIN_EFFECT_DURATION_TO_TRIM)

        val index = currentVideoRecordRanges.indexOfFirst {
            it.mediaId == range.mediaId
        }
        if (index > -1) {
            updateVideoRecordRange(index, range)
        }
        serializeVideoRanges()
        notifyDurationSum()
    }

    /**
     * Inserts the clips and refreshes the thumbnail collector, then calls onResourcesReady
     * synchronously on the same thread.
     */
    fun applyResources(newRanges: List<VideoRecordRange>, onResourcesReady: () -> Unit) {
        addVideoRecordRanges(newRanges)
        updateTimelineThumbCollectorVideoParams()
        onResourcesReady.invoke()
    }

    /**
     * The insertion index is the window that durationHelper reports for the current player
     * position, using 0 ms if no position has been published. The same index goes to the effects
     * helper and to the timeline helper.
     */
    private fun addVideoRecordRanges(newVideoRecordRanges: List<VideoRecordRange>) {
        // When anything is added, any effect selection is dropped, the editor switches to clip
        // editing, and the first new clip becomes selected.
        if (newVideoRecordRanges.isNotEmpty()) {
            timelineEffectsHelper.removeEffectSelection()
            _viewState.value = ViewState.EditVideoRanges
            _timelineSelectedRangeData.value = newVideoRecordRanges.first()
        }

        val currentPositionMs = playerPositionData.value ?: 0L
        val playerPosition = durationHelper.getTimeBundleFromTotalPosition(currentPositionMs.toInt())
        val indexToAdd = playerPosition.window

        // The effects helper learns of the insertion before the clip list changes. The duration
        // and session are refreshed only after both have changed.
        timelineEffectsCalculationHelper.addRanges(indexToAdd, newVideoRecordRanges)
        videoTimelineHelper.addVideoRecordRanges(indexToAdd, newVideoRecordRanges)
        notifyDurationSum()
        serializeVideoRanges()
    }

    /**
     * Affects only later visibility checks in checkSelectedRangeRelativePosition; the current
     * selection is not re-evaluated here.
     */
    fun setTimelineDuration(durationMs: Long) {
        timelineDurationMs = durationMs
    }

    /**
     * Drops the clip selection and sets the helper's initial volume value before the volume mode
     * opens.
     */
    fun onOpenEditVideoVolume() {
        clearTimelineSelectedRangeData()
        videoVolumeEditorHelper.setInitVideoVolumeValue()
        _viewState.value = ViewState.EditVolume
    }

    /**
     * Clears previousTextEffect so no earlier text effect is tied to this edit. It then opens the
     * editor with empty text and the default style.
     */
    fun onAddText() {
        textHelper.previousTextEffect = null
        textHelper.setDefaultTextStyle()
        _viewState.value = ViewState.EditText(
            TextHelper.TextToEdit(text = "", textActionsViewState = textHelper.createDefaultTextActionsViewState())
        )
    }

    /**
     * Does nothing unless the selected effect is a text effect. Otherwise it remembers that effect
     * as previousTextEffect, opens the editor with its text and the style derived from it, and
     * then updates the editor text view state to match.
     */
    fun onEditText() {
        (timelineEffectsHelper.selectedEffect.value as? ObjectEffect.TextEffect)?.let { textEffect ->
            textHelper.previousTextEffect = textEffect
            _viewState.value = ViewState.EditText(
                TextHelper.TextToEdit(
                    text = textEffect.appearanceParams.text,
                    textActionsViewState = textHelper.calculateTextActionsViewState(textEffect)
                )
            )
            textHelper.updateCurrentEditorTextViewState(textEffect)
        }
    }

    fun onOpenAddText() {
        _viewState.value = ViewState.AddText
    }

    fun onAddCaptions() {
        _viewState.value = ViewState.AddCaptions
    }

    fun onEditCaptions() {
        _viewState.value = ViewState.EditCaptions
    }

    fun saveCurrentVideoVolume() {
        videoVolumeEditorHelper.saveCurrentVideoVolume()
    }

    fun restoreVideoVolume() {
        videoVolumeEditorHelper.restoreVideoVolume()
    }

    fun onCloseEditVideoVolume() {
        _viewState.value = ViewState.EditVideoRanges
    }

    /**
     * Hands the thumbnail helper the clips, a Context, the timeline's thumbnail parameters and the
     * player position, which is read with !!.
     */
    fun setTimelineThumbParams(params: ThumbParams) {
        thumbsHelper.setTimelineThumbParams(
            currentVideoRecordRanges,
            application,
            params,
            videoPlayerHelper.playerPositionData.value!!
        )
    }

    /** Asks again for the thumbnails around the position, for a timeline view made anew. */
    fun getTimelineThumbBitmapData() {
        // Unlike setTimelineThumbParams, this falls back to position 0 when the player has not
        // published one.
        thumbsHelper.loadTimelineThumbnails(
            currentVideoRecordRanges,
            videoPlayerHelper.playerPositionData.value ?: 0L
        )
    }

    /**
     * A Fixed aspect uses its own ratio. ByVideo takes the default aspect from aspectsProvider
     * rather than a size measured from the clips.
     */
    fun provideThumbAspect(): Float {
        return when (val aspect = thumbAspectProvider.provide()) {
            is ThumbAspect.Fixed -> aspect.aspectRatio.aspect
            is ThumbAspect.ByVideo -> aspectsProvider.provide().default.aspectRatio.aspect
        }.toFloat()
    }

    fun onTimelineActionStarted() {
        pauseVideo()
    }

    /**
     * Runs in viewModelScope on the default dispatcher of that scope; replace and params are
     * passed through unchanged.
     */
    fun handleStickerEffect(params: StickerEffectCreationParams, replace: Boolean) {
        viewModelScope.launch(EmptyCoroutineContext) {
            handleStickerEffectCoroutine(replace, params)
        }
    }

    fun changeTextAlign(align: TextOnVideoAlignment) {
        textHelper.changeTextAlign(align)
    }

    fun changeTextFillBackground(isTextFillBackground: Boolean) {
        textHelper.changeTextFillBackground(isTextFillBackground)
    }

    /**
     * The text effect is laid out against getPreferredVideoSize, the 9:16 size, together with the
     * given padding and corner radius.
     */
    fun handleDoneTextButton(
        editTextInputText: AutoSizeEditText,
        textBackgroundPadding: Float,
        textBackgroundRadius: Float
    ) {
        textHelper.addOrUpdateTextEffect(editTextInputText, textBackgroundPadding, textBackgroundRadius, getPreferredVideoSize())
    }

    fun selectTextColor(color: Int) {
        textHelper.selectTextColor(color)
    }

    fun selectTypeface(typeface: TextOnVideoTypeface) {
        textHelper.selectTypeface(typeface)
    }

    /**
     * The following setDefaultViewState also clears the clip selection and resets any voice
     * recording.
     */
    fun deleteSelectedEffect() {
        timelineEffectsHelper.deleteSelectedEffect()
        setDefaultViewState()
    }

    fun deleteAllCaptions() {
        timelineEffectsHelper.deleteAllCaptionsEffects()
    }

    fun updateEffect(effect: TimedEffect): Boolean {
        return timelineEffectsHelper.updateEffect(effect)
    }

    /**
     * The view state is reset to Default before the effects helper drops its selection.
     */
    fun removeEffectSelection() {
        setDefaultViewState()
        timelineEffectsHelper.removeEffectSelection()
    }

    /**
     * Refreshes the effect's creation timestamp. If the helper returns an effect, that effect is
     * stored and selected; if it returns null, nothing happens.
     */
    fun effectOnBoardClicked(effect: ObjectEffect) {
        timelineEffectsHelper.updateCreationTimestamp(effect)?.run {
            timelineEffectsHelper.updateEffect(this)
            selectEffect(this)
        }
    }

    /**
     * Sets the mode for the effect's kind first, then selects the effect in the helper.
     */
    fun selectEffect(objectEffect: ObjectEffect) {
        changeViewStateIfNotTheSame(stateForTimedEffect(objectEffect))
        timelineEffectsHelper.selectEffect(objectEffect)
    }

    /**
     * The helper's Boolean tells whether a selection is now held. If so, the clip selection is
     * dropped and the mode follows the effect's kind; if not, the editor returns to Default. A
     * null effect maps to Default in stateForTimedEffect.
     */
    fun changeEffectSelection(timedEffect: TimedEffect?) {
        if (timelineEffectsHelper.changeEffectSelection(timedEffect)) {
            _timelineSelectedRangeData.value = null
            changeViewStateIfNotTheSame(stateForTimedEffect(timedEffect))
        } else {
            setDefaultViewState()
        }
    }

    /**
     * Skips the write when the state is equal, so observers are not notified twice. Different
     * EditText instances are never equal, so an EditText is always written.
     */
    private fun changeViewStateIfNotTheSame(newViewState: ViewState) {
        if (_viewState.value != newViewState) {
            _viewState.value = newViewState
        }
    }

    /**
     * The caption check comes first, so a caption effect gets EditCaptions whatever its type. Note
     * that text effects map to AddText, not EditText.
     */
    private fun stateForTimedEffect(timedEffect: TimedEffect?) = when {
        timedEffect != null && timedEffect.isCaptionEffect() -> ViewState.EditCaptions
        timedEffect is ObjectEffect.StickerEffect -> ViewState.AddSticker
        timedEffect is ObjectEffect.TextEffect -> ViewState.AddText
        timedEffect is EditorMusicEffect -> ViewState.EditAudio
        else -> ViewState.Default
    }

    fun updateEffectCoordinates(effect: ObjectEffect, coordinatesParams: ObjectEffectCoordinatesParams) {
        timelineEffectsHelper.updateEffectCoordinates(effect, coordinatesParams)
    }

    fun setTimelinePosition(positionMs: Long, pauseVideo: Boolean) {
        videoPlayerHelper.setTimelinePosition(positionMs, pauseVideo)
    }

    /**
     * Acts on the selected clip and does nothing when no clip is selected.
     */
    fun splitCurrentVideoRange() {
        // A split keeps every clip's place on the timeline, so no effect moves.
        invokeForCurrentVideoRange(SplitCurrentVideoRange(this))
    }

    /**
     * Effects are recalculated while the clip is still in the list, and only then is the clip
     * removed by index. If its mediaId can no longer be found, the effects have already been
     * recalculated but no clip is removed.
     */
    fun deleteCurrentVideoRange() {
        val currentVideoRecordRange = _timelineSelectedRangeData.value ?: return

        timelineEffectsCalculationHelper.deleteRange(
            currentVideoRecordRange,
            MIN_EFFECT_DURATION_TO_TRIM
        )

        invokeForCurrentVideoRange(DeleteCurrentVideoRange(this))
    }

    /**
     * Finds the selected clip's index by mediaId and calls action with it. It returns without
     * calling when nothing is selected or the id is missing, in which case indexOfFirst gives -1.
     */
    private fun invokeForCurrentVideoRange(action: (index: Int) -> Unit) {
        val currentVideoRecordRange = _timelineSelectedRangeData.value ?: return

        val currentVideoRecordRangeIndex =
            currentVideoRecordRanges.indexOfFirst { range ->
                range.mediaId == currentVideoRecordRange.mediaId
            }

        if (currentVideoRecordRangeIndex !in currentVideoRecordRanges.indices) {
            return
        }

        action.invoke(currentVideoRecordRangeIndex)
    }

    /**
     * After removal, the clip now at the same index is selected, or the last clip if the deleted
     * one was last. For example, deleting index 2 of 3 clips selects index 1.
     */
    internal fun deleteVideo(index: Int) {
        videoTimelineHelper.deleteVideo(playerPositionData.value ?: 0, index)
        _timelineSelectedRangeData.value =
            currentVideoRecordRanges[index.coerceAtMost(currentVideoRecordRanges.lastIndex)]
        updateTimelineThumbCollectorVideoParams()
        notifyDurationSum()
        serializeVideoRanges()
    }

    /**
     * Clicking the selected clip again (same mediaId) deselects it and returns to Default.
     * Clicking another clip drops the effect selection and enters clip editing. A null range while
     * nothing is selected matches too (null == null), so that click only resets.
     */
    fun onVideoRangeClicked(range: VideoRecordRange?) {
        val newVideoRange = when (range?.mediaId == _timelineSelectedRangeData.value?.mediaId) {
            true -> {
                setDefaultViewState()
                null
            }
            else -> {
                // removeEffectSelection sets Default along the way; the next line replaces it with
                // EditVideoRanges.
                removeEffectSelection()
                _viewState.value = ViewState.EditVideoRanges
                range
            }
        }

        _timelineSelectedRangeData.value = newVideoRange
        checkSelectedRangeRelativePosition(playerPositionData.value ?: 0)
        pauseVideo()
    }

    private fun clearTimelineSelectedRangeData() {
        _timelineSelectedRangeData.value = null
    }

    /**
     * Both bounds are inclusive. For example, with min 3 000 and max 60 000 ms, both 3 000 and 60
     * 000 are valid, while 2 999 is not.
     */
    private fun notifyDurationSum() {
        val duration = videoTimelineHelper.totalDuration

        _durationStatusData.value = DurationStatus(
            totalDurationMs = duration,
            isValid = duration >= editorConfig.minTotalVideoDurationMs &&
                duration <= editorConfig.maxTotalVideoDurationMs
        )
    }

    /**
     * The follow-up runs only when the helper invokes the callback. The clip at index + 1 becomes
     * selected, then playback pauses and the duration, session and thumbnails are refreshed.
     */
    internal fun splitVideo(index: Int) {
        videoTimelineHelper.splitVideo(playerPositionData.value ?: 0, index) {
            _timelineSelectedRangeData.value = currentVideoRecordRanges[index + 1]
            pauseVideo()
            notifyDurationSum()
            serializeVideoRanges()
            updateTimelineThumbCollectorVideoParams()
        }
    }

    internal val currentTransitions get() = emptyList<TransitionData>()

    /**
     * The clip list is read inside the coroutine on the IO dispatcher. So the save gets the list
     * as it is when the coroutine runs, not as it was at launch.
     */
    private fun serializeVideoRanges() {
        serializeVideosJob?.cancel()
        serializeVideosJob = viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            sessionHelper.saveEditorSession(currentVideoRecordRanges)
        }
    }

    /**
     * If the replaced clip is the selected one, the selection is republished so observers receive
     * the new bounds.
     */
    private fun updateVideoRecordRange(index: Int, newVideoRecordRange: VideoRecordRange) {
        videoTimelineHelper.updateVideoRecordRange(index, newVideoRecordRange)
        if (timelineSelectedRangeData.value?.mediaId == newVideoRecordRange.mediaId) {
            _timelineSelectedRangeData.value = newVideoRecordRange
        }
    }

    /**
     * @param positionMs - playing video position in milliseconds
     */
    internal fun checkSelectedRangeRelativePosition(positionMs: Long) {
        // Start = sum of the durations before the clip. For example, with a 10 000 ms visible
        // width (half 5 000), a clip spanning 12 000–15 000 and position 8 000: 12 000 > 13 000 is
        // false, so the selection stays, but split is false because 12 000 > 8 000. At position 6
        // 000, 12 000 > 11 000, so the selection is dropped.
        val trackSelectedRange = _timelineSelectedRangeData.value
        if (trackSelectedRange != null) {
            val ranges = currentVideoRecordRanges
            val videoStartPointMs = provideTimeBeforeRange(ranges, trackSelectedRange.mediaId)
            val videoEndPointMs = videoStartPointMs + trackSelectedRange.providePlaybackDurationMs()
            val visibleRangeHalfDurationMs = timelineDurationMs / 2

            // Clearing the selection leaves isSplitAvailable at its old value. When the selection
            // stays, split is allowed with the position exactly at the clip's start or end as
            // well.
            if ((videoStartPointMs > positionMs + visibleRangeHalfDurationMs) ||
                (videoEndPointMs < positionMs - visibleRangeHalfDurationMs)
            ) {
                clearTimelineSelectedRangeData()
            } else {
                isSplitAvailable.value =
                    videoStartPointMs <= positionMs && positionMs <= videoEndPointMs
            }

        } else {
            // With no selection, split is always unavailable.
            isSplitAvailable.value = false
        }
    }

    /**
     * Called after each add, split or delete that goes through applyResources, deleteVideo or
     * splitVideo. It reads the player position with !!.
     */
    private fun updateTimelineThumbCollectorVideoParams() {
        thumbsHelper.updateTimelineThumbCollectorVideoParams(
            application,
            currentVideoRecordRanges,
            videoPlayerHelper.playerPositionData.value!!
        )
    }

    /**
     * A getter, so each read asks videoTimelineHelper again and sees the latest list.
     */
    internal val currentVideoRecordRanges: List<VideoRecordRange>
        get() = videoTimelineHelper.currentVideoRecordRanges

    /**
     * Sums the playback durations of the clips before the first clip with that id. For example,
     * clips of 2 000, 3 000 and 4 000 ms with the third clip's id give 5 000. If the id is absent,
     * the result is the whole total.
     */
    private fun provideTimeBeforeRange(
        ranges: List<VideoRecordRange>,
        range: ParcelUuid
    ) = ranges.takeWhile {
        it.mediaId != range
    }.sumOf { it.providePlaybackDurationMs() }

    /**
     * Keeps only ObjectEffect entries, such as stickers and text. Putting them in a Set removes
     * equal duplicates.
     */
    fun getObjectEffectsFromTimeEffectsList(effects: List<TimedEffect>) =
        effects.mapNotNull { timedEffect -> timedEffect as? ObjectEffect }.toSet()

    fun captionsAlreadyCreated(): Boolean =
        timelineEffectsHelper.containsCaptionEffects()

    /**
     * Uses the timeline helper's published clip list, or an empty list if none has been published.
     */
    fun startInitialCaptions(): Boolean {
        val listOfVideoRecords =
            videoTimelineHelper.timelineVideoData.value?.ranges ?: emptyList<VideoRecordRange>()
        return prepareInitialCaptions(listOfVideoRecords)
    }

    private fun prepareInitialCaptions(listOfVideoRecords: List<VideoRecordRange>): Boolean {
        // Four conditions must all hold: the captions processor reports AVAILABLE for these clips,
        // the license includes closed captions, no clip has pipApplied, and the auto-cut flag is
        // off.
        val supportsCaptionProcessing =
            captionsProcess.captionsProcessor.getCaptionsProcessingValidationType(
                listOfVideoRecords
            ) == CaptionProcessingValidationType.AVAILABLE
                    && FenriroLicenseManager.license.supportsClosedCaptions
                    && !listOfVideoRecords.any { it.pipApplied } // do not add captions when PIP has applied
                    && !videoTimelineHelper.isAutoCutFlagUserForClosedCaptionsProcessing

        SdkLogger.debug("CaptionsProcessor", "Supports caption processing = $supportsCaptionProcessing")
        // Processing runs in a coroutine, so the returned Boolean only says whether it was
        // started. When it is not started, captionsNotAvailableEvent is posted instead.
        if (supportsCaptionProcessing) {
            viewModelScope.launch(EmptyCoroutineContext) {
                prepareInitialCaptionsCoroutine(listOfVideoRecords)
            }
        } else {
            _captionsNotAvailableEvent.postEmptyEvent()
        }
        return supportsCaptionProcessing
    }

    /**
     * Deletes the session files whose names contain CAPTION_AUDIO_SPEAKER_FILE_NAME. The returned
     * Deferred lets a caller await completion.
     */
    internal fun clearPreviousCaptionsAudioAsync(): Deferred<Unit> = viewModelScope.async {
        SdkLogger.debug("EditorViewModel", "Clear previous captions audio files")
        sessionHelper.clearFiles { file -> file.name.contains(CAPTION_AUDIO_SPEAKER_FILE_NAME) }
    }

    fun setVideoVolume(userVideoVolumeValue: Int) {
        videoVolumeEditorHelper.setVideoVolume(userVideoVolumeValue)
    }

    /**
     * Records whether this request replaces the selected track, then builds the request with 500L
     * and the published total duration. The total falls back to 500L if no duration has been
     * published yet.
     */
    fun requestTrack(context: Context, replaceTrack: Boolean): ContentFeatureProvider.Result<TrackData> {
        isInTrackReplaceState = replaceTrack
        val data = ProvideTrackContract.createBundle(
            TrackType.TRACK,
            null,
            500L,
            _durationStatusData.value?.totalDurationMs ?: 500L
        )
        return musicTrackProvider.requestContent(context, data)
    }

    fun handleTrack(hostFragment: WeakReference<Fragment>, intent: Intent, block: (TrackData) -> Unit) {
        musicTrackProvider.handleResult(hostFragment, intent, block)
    }

    /**
     * In replace mode the selected effect is deleted first, which also resets the view state; then
     * the track is added in a coroutine. isInTrackReplaceState stays set until
     * resetTrackReplaceState is called.
     */
    fun addToTrackList(trackData: TrackData) {
        if (isInTrackReplaceState == true) {
            deleteSelectedEffect()
        }
        viewModelScope.launch(EmptyCoroutineContext) {
            addToTrackListCoroutine(trackData)
        }
    }

    /**
     * Sends only the MusicEffect entries of the current effect list to the player. Nothing happens
     * while the list has no value.
     */
    fun updateSoundEffects() {
        effectListData.value?.let { effects ->
            val musicEffects: List<MusicEffect> = effects.filterIsInstance<MusicEffect>()
            videoPlayerHelper.setMusicEffects(musicEffects)
        }
    }

    fun resetTrackReplaceState() {
        isInTrackReplaceState = false
    }

    /**
     * Track volume editing goes through audioVolumeEditorHelper with the selected effect for
     * start, live changes and restore. The final value is stored through timelineEffectsHelper in
     * saveTrackVolume.
     */
    fun onStartEditingTrackVolume() {
        audioVolumeEditorHelper.onStartEditingAudioTrackVolume(selectedEffect.value)
    }

    fun setTrackVolume(userTrackVolumeValue: Int) {
        audioVolumeEditorHelper.updateSoundEffectVolume(selectedEffect.value, userTrackVolumeValue)
    }

    fun saveTrackVolume(userTrackVolumeValue: Int) {
        timelineEffectsHelper.setSelectedTrackVolume(userTrackVolumeValue)
    }

    fun restoreTrackVolume() {
        audioVolumeEditorHelper.restoreSoundEffectVolume(selectedEffect.value)
    }

    /**
     * Runs in viewModelScope. waveBlocks, exposed above, comes from the same adjustTrackHelper.
     */
    fun getSoundWave(blocksNumber: Int) {
        viewModelScope.launch {
            adjustTrackHelper.getAdjustSoundWave(blocksNumber)
        }
    }

    /**
     * Stores the effect so that restoreAdjustableEffect can later write it back through
     * updateEffect. Nothing is restored if no effect was stored.
     */
    fun storeAdjustableEffect(musicEffect: EditorMusicEffect) {
        adjustTrackHelper.setAdjustableEffect(musicEffect)
    }

    fun restoreAdjustableEffect() {
        adjustTrackHelper.getAdjustableMusicEffect()?.let { updateEffect(it) }
    }

    fun prepareVoiceRecord() {
        _viewState.value = ViewState.RecordVoice
    }

    fun isViewStateDefault() = viewState.value == ViewState.Default

    /**
     * A click while recording stops the recording, gives the player the updated music effects and
     * returns to Default. Otherwise the add-audio button is removed and recording starts, with the
     * total duration passed along (0 if unknown).
     */
    fun handleVoiceRecordingClick() {
        if (voiceRecorderHelper.isRecording.value == true) {
            voiceRecorderHelper.stopVoiceRecording(viewModelScope, playerPositionData)
            updateSoundEffects()
            setDefaultViewState()
        } else {
            timelineEffectsHelper.removeAddAudioButton()
            voiceRecorderHelper.startVoiceRecording(viewModelScope, playerPositionData, durationStatusData.value?.totalDurationMs ?: 0)
        }
    }

    fun cancelVoiceRecording() {
        voiceRecorderHelper.resetVoiceRecording()
    }

    /**
     * The counterpart of removeAddAudioButton, which handleVoiceRecordingClick calls when
     * recording starts.
     */
    fun addAudioButtonToTimeline(resources: Resources) {
        timelineEffectsHelper.addAudioButton(resources = resources)
    }
}
