package com.fenriro.sdk.cameraui.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenriro.android.sdk.camera.CameraSdkManager
import com.fenriro.android.sdk.camera.CameraSdkManagerProvider
import com.fenriro.android.sdk.camera.Facing
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.cameraui.data.CameraAREffectHandler
import com.fenriro.sdk.cameraui.data.CameraConfig
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import com.fenriro.sdk.cameraui.data.CameraTimerActionProvider
import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import com.fenriro.sdk.cameraui.data.CheckableThumbsHolder
import com.fenriro.sdk.cameraui.data.PipConfig
import com.fenriro.sdk.cameraui.data.TimerEntry
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource
import com.fenriro.sdk.cameraui.domain.TakePhotoNoSpaceException
import com.fenriro.sdk.cameraui.domain.TakePhotoNoTimeException
import com.fenriro.sdk.cameraui.session.CameraSessionType
import com.fenriro.sdk.cameraui.ui.alert.ResetDialogProvider
import com.fenriro.sdk.core.data.MediaDataGalleryValidator
import com.fenriro.sdk.core.data.MediaValidationResultType
import com.fenriro.sdk.core.data.Session
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackDataValidator
import com.fenriro.sdk.core.domain.EffectPlayerActionDataProvider
import com.fenriro.sdk.core.domain.ImageToVideoMaker
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.core.media.gallery.Picture
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource
import com.fenriro.sdk.core.media.gallery.Video
import com.fenriro.sdk.core.pip.PictureInPictureProvider
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.Speed
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference

/**
 * The camera screen's state, shared with the host; built with the picture-in-picture source and
 * the host's extras. It drives the camera through [cameraSdkManagerProvider]'s front end, keeps
 * the recordings in [cameraSessionHelper]'s session and the effects in [arEffectHandler].
 */
class CameraViewModel(
    private val pictureInPictureParams: PictureInPictureSourceParams,
    private val extras: Bundle,
    private val cameraSdkManagerProvider: CameraSdkManagerProvider,
    val cameraConfig: CameraConfig,
    internal val cameraSessionHelper: CameraSessionHelper,
    internal val arEffectHandler: CameraAREffectHandler,
    internal val checkableThumbsHolder: CheckableThumbsHolder,
    internal val imageToVideoMaker: ImageToVideoMaker,
    internal val videoValidator: MediaDataGalleryValidator,
    private val imageValidator: MediaDataGalleryValidator,
    val trackDataValidator: TrackDataValidator,
    val confirmationDialogProvider: ConfirmationDialogProvider,
    val resetDialogProvider: ResetDialogProvider,
    val timerActionProvider: CameraTimerActionProvider,
    val timerStateProvider: CameraTimerStateProvider,
    pictureInPictureProvider: PictureInPictureProvider,
    private val mediaDataProvider: ContentFeatureProvider<List<Uri>?, Fragment>?,
    private val musicTrackProvider: ContentFeatureProvider<TrackData?, Fragment>?
) : ViewModel() {

    sealed class LastGalleryResourceResult {
        class Content(val sourceUri: Uri) : LastGalleryResourceResult()
        object NotAvailable : LastGalleryResourceResult()
    }

    /** The screen's size and its top inset. */
    data class ScreenSizeParams(val insetTop: Int = 0)

    /** The clips on the camera's timeline, in recording order. */
    inner class VideoRecordingTimeline {
        private val videos = mutableListOf<VideoDetails>()
        fun add(video: VideoDetails) = videos.add(video)
        fun contains(video: VideoDetails) = videos.contains(video)
        fun clear() = videos.clear()
        fun removeLast(): VideoDetails? = videos.removeLastOrNull()
        fun isEmpty() = videos.isEmpty()
        fun list(): List<VideoDetails> = videos.toList()
        fun totalDurationMs() = videos.sumOf { it.durationMs }

        /** Long enough to go on: at least the minimum total duration. */
        fun isPrepared() = videos.isNotEmpty() && totalDurationMs() >= cameraConfig.minRecordedTotalVideoDurationMs
    }

    private val sdkManager: CameraSdkManager
        get() = cameraSdkManagerProvider.provide()

    internal val pipSourceParams: PictureInPictureProvider? = pictureInPictureProvider.also {
        it.params = pictureInPictureParams.takeIf { params -> params.video != null }
    }

    val videoRecordingTimeline = VideoRecordingTimeline()
    var screenSizeParams = ScreenSizeParams()
    var videoRecordingState: VideoRecordingState = VideoRecordingState.Idle
        private set
    var photoCapturingState: PhotoState = PhotoState.Idle
        private set
    var pipRecorded = false
        private set
    val pipApplied: Boolean
        get() = pipSourceParams?.params?.uri != null
    val supportsAllRecordingMode: Boolean
        get() = cameraConfig.supportsAllRecordingMode && !pipApplied
    val supportsExternalMusic: Boolean
        get() = cameraConfig.supportsExternalMusic && musicTrackProvider != null
    val supportsAudioForPhoto: Boolean
        get() = cameraConfig.supportsAudioForPhoto
    val supportsTrimRecordedVideo: Boolean
        get() = cameraConfig.supportsTrimRecordedVideo
    val listOfMedias = mutableListOf<Uri>()
    var maskTouchListener: View.OnTouchListener? = null
    private var sessionType = CameraSessionType.NEW_SESSION
    private var previousRecordingsCount = 0
    private var maxDurationMs = cameraSessionHelper.maxCameraVideoDuration ?: cameraConfig.videoDurations.first()
    private var musicTrack: TrackData? = null
    private var surfaceView: SurfaceView? = null
    internal var lastBackgroundResource: SimpleGalleryResource? = null
    private val handler = Handler(Looper.getMainLooper())

    val maxRecordedTotalVideoDurationsMs: Long
        get() = musicTrack?.durationMs()?.coerceAtMost(maxDurationMs) ?: maxDurationMs
    val minRecordedChunkVideoDurationMs: Long
        get() = cameraConfig.minRecordedChunkVideoDurationMs

    internal val _backgroundColor = MutableLiveData<Int>()
    val backgroundColor: LiveData<Int> = _backgroundColor
    val cameraViewState = MutableLiveData<CameraViewState>(CameraViewState.Normal())
    val cameraRecordMode = MutableLiveData(Event(RecordMode.Video))
    val cameraFacing = MutableLiveData(Facing.FRONT)
    val flashlightEnabled = MutableLiveData(false)
    val muteMicEnabled = MutableLiveData(false)
    val videoRecordSpeed = MutableLiveData(Speed.X1)
    val timerStateData = MutableLiveData<TimerEntry>()
    val videoTimeIntervalValue = MutableLiveData(maxDurationMs)
    val activeAudioTrack = MutableLiveData<TrackData?>()
    val cameraOpening = MutableLiveData<Boolean>()
    val cameraError = MutableLiveData<Event<Throwable>>()
    val keepScreenOnData = MutableLiveData<Event<Boolean>>()
    val videoRecordingChangedData = MutableLiveData<Boolean>()
    val videoRecordingLengthData = MutableLiveData<Int>()
    val cameraRecordingFinishedData = MutableLiveData<Event<List<Long>>>()
    val finishedVideoRecord = MutableLiveData<Event<Unit>>()
    val recordingLengthLimitReached = MutableLiveData<Event<Unit>>()
    val recordingWithoutMaskError = MutableLiveData<Event<Unit>>()
    val takenPhotoData = MutableLiveData<Event<Bitmap>>()
    val generatedVideoData = MutableLiveData<Event<VideoDetails?>>()
    val takePhotoAlertReason = MutableLiveData<Event<Exception>>()
    val errorToastData = MutableLiveData<Event<Exception>>()
    val showPipHeadphonesAlertData = MutableLiveData<Event<Boolean>>()
    val currentSessionData = MutableLiveData<Event<Session>>()
    val clearSessionData = MutableLiveData<Event<Unit>>()
    val lastGalleryResourceData = MutableLiveData<Event<LastGalleryResourceResult>>()
    val renderFpsData = MutableLiveData<Int>()
    val cameraFpsData = MutableLiveData<Int>()
    val debugMessageInfoData = MutableLiveData<String>()
    val captureInfoData = MutableLiveData<Pair<Int, Int>>()
    val lutEffectAppliedData = MutableLiveData<Boolean>()
    val maskEffectAppliedData: LiveData<Boolean> = arEffectHandler.maskEffectAppliedData
    val beautificationEffectsAppliedData: LiveData<Event<Boolean>> = arEffectHandler.beautificationEffectAppliedData
    val arEffectActionProvider: LiveData<EffectPlayerActionDataProvider> = arEffectHandler.effectActionProvider
    val checkableLutsData: LiveData<List<CheckableArEffect>> = arEffectHandler.checkableLutsData
    val checkableMasksData: LiveData<List<CheckableArEffect>> = arEffectHandler.checkableArMasksData
    val galleryThumbs: LiveData<List<CheckableSimpleGalleryResource>> = checkableThumbsHolder.checkableThumbs

    private val recordingProgress = object : Runnable {
        override fun run() {
            val length = sdkManager.recordedLengthMs()
            videoRecordingLengthData.value = length.toInt()
            if (length >= getAvailableDurationMs()) {
                recordingLengthLimitReached.value = Event(Unit)
                stopVideoRecording()
            } else {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS)
            }
        }
    }

    fun onCreate(fragment: WeakReference<Fragment>) {
        arEffectHandler.prepareData(viewModelScope)
    }

    fun setupSessionType(type: CameraSessionType) {
        sessionType = type
    }

    fun sessionSupportsGallery(type: CameraSessionType) = type != CameraSessionType.GALLERY_SESSION

    /** The session's earlier clips go to the timeline; only later ones count as new. */
    fun setPreviouslyRecordedVideos() {
        val session = cameraSessionHelper.currentSession
        previousRecordingsCount = if (sessionType == CameraSessionType.GALLERY_SESSION) session.videoRecords.size else 0
        currentSessionData.value = Event(session)
    }

    fun getNewRecordedVideos(): List<VideoDetails> =
        cameraSessionHelper.currentSession.videoRecords.drop(previousRecordingsCount)

    fun containsChanges(): Boolean = !videoRecordingTimeline.isEmpty() || musicTrack != null

    fun isNormalState() = cameraViewState.value is CameraViewState.Normal

    fun handleState(state: CameraViewState) {
        cameraViewState.value = state
    }

    fun resetState() = handleState(CameraViewState.Normal())

    // Camera

    fun initCamera(surfaceView: SurfaceView) {
        this.surfaceView = surfaceView
    }

    fun openCamera(hasStorageAccess: Boolean) {
        cameraOpening.value = true
        sdkManager.openCamera(cameraFacing.value ?: Facing.FRONT)
        cameraOpening.value = false
        lastGalleryResourceData.value = Event(LastGalleryResourceResult.NotAvailable)
    }

    fun closeCamera() = sdkManager.closeCamera()

    fun destroyCamera() {
        closeCamera()
        surfaceView = null
    }

    fun setCameraFacing(facing: Facing) {
        if (cameraFacing.value == facing) return
        cameraFacing.value = facing
        if (facing == Facing.FRONT) setEnableFlashlight(false)
        if (sdkManager.isCameraOpened) sdkManager.openCamera(facing)
    }

    fun toggleCameraFacing() = setCameraFacing(if (cameraFacing.value == Facing.BACK) Facing.FRONT else Facing.BACK)

    fun setEnableFlashlight(enabled: Boolean) {
        val allowed = enabled && cameraFacing.value == Facing.BACK
        sdkManager.setFlashlight(allowed)
        flashlightEnabled.value = allowed
    }

    fun toggleEnableFlashlight() = setEnableFlashlight(flashlightEnabled.value != true)

    fun toggleEnableMicrophone() {
        muteMicEnabled.value = muteMicEnabled.value != true
    }

    fun applyZoom(zoom: Int) = sdkManager.setZoom(zoom)

    fun applyExposureAtPoint(x: Float, y: Float, width: Int, height: Int) =
        sdkManager.setExposurePoint(x / width, y / height)

    fun setSpeed(speed: Speed) {
        videoRecordSpeed.value = speed
    }

    fun getVideoRecordingSpeedValue(): Speed = videoRecordSpeed.value ?: Speed.X1

    fun setTimerState(entry: TimerEntry) {
        timerStateData.value = entry
    }

    /** Steps to the next recording length the config offers. */
    fun nextVideoTimeInterval() {
        val durations = cameraConfig.videoDurations
        maxDurationMs = durations[(durations.indexOf(maxDurationMs) + 1) % durations.size]
        cameraSessionHelper.saveMaxCameraVideoDuration(maxDurationMs)
        videoTimeIntervalValue.value = maxDurationMs
    }

    fun getAvailableDurationMs(): Long = maxRecordedTotalVideoDurationsMs - videoRecordingTimeline.totalDurationMs()

    fun setRecordMode(mode: RecordMode) {
        cameraRecordMode.value = Event(mode)
    }

    // Recording

    fun tryRecordVideo() {
        when {
            videoRecordingState is VideoRecordingState.Recording -> stopVideoRecording()
            cameraViewState.value is CameraViewState.RecordingWithTimerVideo -> resetState()
            getAvailableDurationMs() <= 0 -> recordingLengthLimitReached.value = Event(Unit)
            (timerStateData.value?.delayMs ?: 0L) > 0 -> handleState(CameraViewState.RecordingWithTimerVideo(timerStateData.value!!))
            else -> handleState(CameraViewState.RecordingVideo())
        }
    }

    fun startVideoRecording() {
        if (videoRecordingState is VideoRecordingState.Recording) return
        val file = File(cameraSessionHelper.cameraRecordingsStorage, "video_${System.currentTimeMillis()}.mp4")
        sdkManager.startVideoRecording(file, getVideoRecordingSpeedValue().value, muteMicEnabled.value == true)
        videoRecordingState = VideoRecordingState.Recording
        videoRecordingChangedData.value = true
        keepScreenOnData.value = Event(true)
        handler.postDelayed(recordingProgress, PROGRESS_INTERVAL_MS)
    }

    fun stopVideoRecording() {
        if (videoRecordingState !is VideoRecordingState.Recording) return
        handler.removeCallbacks(recordingProgress)
        videoRecordingState = VideoRecordingState.Idle
        val info = sdkManager.stopVideoRecording()
        videoRecordingChangedData.value = false
        keepScreenOnData.value = Event(false)
        resetState()
        if (info != null) {
            runOnVideoRecordingFinished(info, musicTrack?.localUri)
            pipRecorded = pipApplied
            cameraSessionHelper.currentSession.videoRecords.lastOrNull()?.let { videoRecordingTimeline.add(it) }
            videoRecordingLengthData.value = 0
            cameraRecordingFinishedData.value = Event(getNewRecordedVideos().map { it.durationMs })
            finishedVideoRecord.value = Event(Unit)
        }
    }

    fun deleteRecording(video: VideoDetails) = cameraSessionHelper.deleteRecording(video)

    fun deleteRecordedVideos() {
        getNewRecordedVideos().forEach { deleteRecording(it) }
        videoRecordingTimeline.clear()
    }

    fun deleteGalleryVideos(video: VideoDetails) = deleteRecording(video)

    fun notifyVideoLengthChanged() {
        videoRecordingLengthData.value = 0
    }

    fun clearLastSession() {
        cameraSessionHelper.clearAllRecordings()
        videoRecordingTimeline.clear()
        clearMusicTrack()
        clearSessionData.value = Event(Unit)
        currentSessionData.value = Event(cameraSessionHelper.currentSession)
    }

    internal fun prepareEffectsForSerialization(): List<String> =
        arEffectHandler.getSortedMasksNames { it.checked } + listOfNotNull(arEffectHandler.getLastLutEffect().name.takeIf { it.isNotEmpty() })

    internal fun getVideoType(isPipRecording: Boolean, takePhoto: Boolean): VideoSourceType = when {
        takePhoto -> VideoSourceType.PHOTO
        isPipRecording -> VideoSourceType.PIP_CAMERA
        else -> VideoSourceType.CAMERA
    }

    // Photo

    fun tryTakePhoto() {
        val delay = timerStateData.value?.delayMs ?: 0L
        when {
            photoCapturingState == PhotoState.Capture -> Unit
            !cameraSessionHelper.hasEnoughSpace(SLIDESHOW_DURATION_MS) -> takePhotoAlertReason.value = Event(TakePhotoNoSpaceException())
            getAvailableDurationMs() < SLIDESHOW_DURATION_MS -> takePhotoAlertReason.value = Event(TakePhotoNoTimeException())
            delay > 0 -> handleState(CameraViewState.CapturingWithTimerPhoto(timerStateData.value!!))
            else -> handleState(CameraViewState.CapturingPhoto())
        }
    }

    fun takePhoto() {
        setPhotoCapturingState(PhotoState.Capture)
        val bitmap = sdkManager.takePhoto()
        takenPhotoData.value = Event(bitmap)
        viewModelScope.launch {
            runMakeVideoFromBitmap(bitmap)
            resetState()
        }
    }

    internal fun setPhotoCapturingState(state: PhotoState) {
        photoCapturingState = state
    }

    // Music

    fun getMusicTrackData(): TrackData? = musicTrack

    fun setActiveAudioTrack(track: TrackData) {
        musicTrack = track
        activeAudioTrack.value = track
    }

    fun clearMusicTrack() {
        musicTrack = null
        activeAudioTrack.value = null
    }

    /** True when the track differs from the one the timeline was last built for. */
    private var timelineTrack: TrackData? = null

    fun updateSelectedMusicTrack(track: TrackData?): Boolean = (timelineTrack != track).also { timelineTrack = track }

    fun requestTrack(context: Context, trackData: TrackData?): ContentFeatureProvider.Result<TrackData?>? =
        musicTrackProvider?.requestContent(context, Bundle().apply { putParcelable(EXTRA_TRACK_URI, trackData?.localUri) })

    fun handleTrack(fragment: WeakReference<Fragment>, intent: Intent, block: (TrackData?) -> Unit) {
        musicTrackProvider?.handleResult(fragment, intent, block)
    }

    fun requestMediaData(context: Context, mode: OpenGalleryMode): ContentFeatureProvider.Result<List<Uri>?>? =
        mediaDataProvider?.requestContent(context, Bundle().apply { putString(EXTRA_GALLERY_MODE, mode.name) })

    fun handleMediaData(fragment: WeakReference<Fragment>, intent: Intent, block: (List<Uri>?) -> Unit) {
        mediaDataProvider?.handleResult(fragment, intent, block)
    }

    // Effects

    fun prepareMaskEffects() = Unit

    fun applyMaskEffect(arEffect: ArEffect) {
        viewModelScope.launch { runApplyMaskEffect(arEffect) }
    }

    fun cancelMask() = arEffectHandler.cancelMask()

    fun setLastMaskEffect(effect: CheckableArEffect) = arEffectHandler.setLastMaskEffect(effect)

    fun toggleLastMaskEffect(effect: CheckableArEffect) = arEffectHandler.toggleLastMaskEffect(effect)

    fun downloadEffect(effect: CheckableArEffect) = arEffectHandler.downloadEffect(effect, viewModelScope)

    fun applyLutEffect(arEffect: ArEffect) {
        arEffectHandler.applyLutEffect(arEffect)
        lutEffectAppliedData.value = arEffect.uri.isNotEmpty()
    }

    fun cancelLut() {
        arEffectHandler.cancelLutEffect()
        lutEffectAppliedData.value = false
    }

    fun setLastLutEffect(effect: CheckableArEffect) = arEffectHandler.setLastLutEffect(effect)

    fun toggleLastLutEffect(effect: CheckableArEffect) =
        arEffectHandler.setLastLutEffect(if (effect.checked) CheckableArEffect(checkableLutsData.value!!.first().arEffect, true) else effect)

    fun applyLutEffectIntensity(intensity: Float) = arEffectHandler.applyLutEffectIntensity(intensity)

    fun supportsBeautyIntensity() = arEffectHandler.isBeautySupportsIntensity()

    fun isBeautyApplied() = beautificationEffectsAppliedData.value?.peekContent() == true

    fun toggleEnableBeauty() {
        arEffectHandler.toggleBeautyEffect()
    }

    fun handleBeautyMask(isApplied: Boolean) {
        if (isApplied) arEffectHandler.applyBeautyEffect() else arEffectHandler.cancelBeautyEffect()
    }

    fun applyBeautyIntensity(intensity: Float) = arEffectHandler.applyBeautyIntensity(intensity)

    fun restoreBeautyIntensity() = arEffectHandler.restoreBeautyIntensity()

    fun resetCameraSettings() = resetCameraSettingsBlock()

    fun restoreCameraSettings() = arEffectHandler.restoreCameraEffectsValues()

    fun onEffectActivated(imageLoader: com.fenriro.sdk.core.domain.ImageLoader) {
        viewModelScope.launch { runOnEffectActivated(imageLoader) }
    }

    fun dispatchExternalAnalyticsMaskEvent(eventName: String, maskName: String) =
        arEffectHandler.dispatchExternalAnalyticsMaskEvent(eventName, maskName)

    // Background replacement

    fun prepareResourcesForBackground() {
        viewModelScope.launch { runPrepareResourcesForBackground() }
    }

    fun validateResources(rangeToValidate: IntRange? = null, previousMaskMode: Boolean? = null) =
        validateResourcesBlock(viewModelScope, rangeToValidate)

    internal suspend fun validate(items: List<CheckableSimpleGalleryResource>) = items.forEach { item ->
        item.data.validationResultType = when (item.data) {
            is Video -> videoValidator.getValidationResult(item.data.sourceUri)
            is Picture -> imageValidator.getValidationResult(item.data.sourceUri)
            else -> MediaValidationResultType.VALID_FILE
        }
        updateAfterValidationBlock(item)
    }

    internal fun updateAfterValidation(item: CheckableSimpleGalleryResource) {
        checkableThumbsHolder.checkableThumbs.postValue(galleryThumbs.value?.toList())
    }

    fun toggleBgSeparationSelection(item: SimpleGalleryResource, imageLoader: com.fenriro.sdk.core.domain.ImageLoader) {
        lastBackgroundResource = item
        viewModelScope.launch { toggleBgSeparationSelectionBlock(item, imageLoader) }
    }

    fun applySelectedBackground(galleryResource: SimpleGalleryResource, imageLoader: com.fenriro.sdk.core.domain.ImageLoader) {
        lastBackgroundResource = galleryResource
        viewModelScope.launch { runApplySelectedBackground(galleryResource, imageLoader) }
    }

    fun selectForBgSeparation(item: SimpleGalleryResource) {
        lastBackgroundResource = item
        viewModelScope.launch { checkableThumbsHolder.select(item) }
    }

    fun convertToSimpleGalleryResource(uri: Uri): SimpleGalleryResource = Picture(uri)

    internal fun resetGalleryThumbsSelection() {
        lastBackgroundResource = null
    }

    /** The picture's average colour as the effect player's "r g b a" text. */
    internal fun getBackgroundColorString(bitmap: Bitmap?): String {
        val pixel = bitmap?.let { Bitmap.createScaledBitmap(it, 1, 1, true).getPixel(0, 0) } ?: 0
        return rgbaString(
            android.graphics.Color.red(pixel) / 255f,
            android.graphics.Color.green(pixel) / 255f,
            android.graphics.Color.blue(pixel) / 255f,
            1f
        )
    }

    internal fun rgbaString(r: Float, g: Float, b: Float, a: Float) = "$r $g $b $a"

    // Picture-in-picture

    fun isOpenPipSettings(pipConfig: PipConfig?): Boolean = pipConfig?.openPipSettings == true

    override fun onCleared() {
        handler.removeCallbacks(recordingProgress)
        arEffectHandler.release()
    }

    private companion object {
        const val PROGRESS_INTERVAL_MS = 100L
        const val SLIDESHOW_DURATION_MS = 3_000L
        const val EXTRA_TRACK_URI = "EXTRA_TRACK_URI"
        const val EXTRA_GALLERY_MODE = "EXTRA_GALLERY_MODE"
    }
}
