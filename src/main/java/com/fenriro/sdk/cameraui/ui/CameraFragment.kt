/*
 * Runs the camera screen: it records one or more video chunks or takes photos, with LUT and mask
 * effects applied on top. A shared CameraViewModel holds all state. The fragment observes the view
 * model's LiveData streams and pushes the results into CameraOverlayView. Overlay clicks, gestures
 * and effect-list taps are sent back to the view model as calls. Host callbacks are looked up in
 * onAttach and cleared in onDetach. The camera is opened in onResume, closed in onPause and
 * destroyed in onDestroyView, so the view model must already be wired up in onCreate and
 * onViewCreated.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.net.toFile
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenriro.android.sdk.camera.Facing
import com.fenriro.sdk.arcloud.data.source.EffectNotFoundException
import com.fenriro.sdk.arcloud.data.source.EffectsServerException
import com.fenriro.sdk.arcloud.data.source.MaskNotFoundException
import com.fenriro.sdk.arcloud.data.source.NotEnoughDiskSpaceException
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.ext.UnpackFileException
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.data.CameraExposureAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraTimerAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraTimerUpdateProvider
import com.fenriro.sdk.cameraui.data.OnTimerButtonActionHandler
import com.fenriro.sdk.cameraui.data.PipConfig
import com.fenriro.sdk.cameraui.data.TimerEntry
import com.fenriro.sdk.cameraui.databinding.FragmentCameraBinding
import com.fenriro.sdk.cameraui.databinding.LayoutBgEffectBinding
import com.fenriro.sdk.cameraui.domain.BgEffectVideoException
import com.fenriro.sdk.cameraui.domain.CameraAlertType
import com.fenriro.sdk.cameraui.domain.ResetChangesAlert
import com.fenriro.sdk.cameraui.domain.TakePhotoNoSpaceException
import com.fenriro.sdk.cameraui.domain.TakePhotoNoTimeException
import com.fenriro.sdk.cameraui.session.CameraSessionType
import com.fenriro.sdk.cameraui.ui.alert.CameraResetGallerySessionDialogFragment
import com.fenriro.sdk.cameraui.ui.alert.ResetAlertType
import com.fenriro.sdk.cameraui.ui.pip.PipSettingsDialog
import com.fenriro.sdk.cameraui.ui.widget.CameraGesturesView
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView
import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.OnGalleryResultHandler
import com.fenriro.sdk.core.data.Session
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackDataValidationResult
import com.fenriro.sdk.core.domain.ActionHandler
import com.fenriro.sdk.core.domain.BackgroundSeparationActionDataProvider
import com.fenriro.sdk.core.domain.EffectPlayerActionDataProvider
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.MediaNavigationProcessor
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.domain.ScannerActionDataProvider
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.domain.handleOneActionPerInterval
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ext.isFileUrl
import com.fenriro.sdk.core.ext.isNetworkUnavailableError
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ext.doOnTabSelected
import com.fenriro.sdk.core.ext.getDescription
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams
import com.fenriro.sdk.core.ui.ActiveAudioTrackObserver
import com.fenriro.sdk.core.ui.CameraPermissionRequestConsumer
import com.fenriro.sdk.core.ui.CameraPermissionRequestHandler
import com.fenriro.sdk.core.ui.CheckableArEffectsAdapter
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.GalleryPermissionRequestConsumer
import com.fenriro.sdk.core.ui.GalleryPermissionRequestHandler
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.permissionsForCamera
import com.fenriro.sdk.core.ui.ext.permissionsForStorage
import com.fenriro.sdk.core.ui.ext.permissionsGranted
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener

import java.io.IOException
import java.lang.ref.WeakReference
import java.text.MessageFormat
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode
import kotlin.collections.emptyList
import kotlin.ranges.IntRange

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Camera screen that records one or several sequential videos and takes photos,
 * with support of AR effects: masks and luts.
 */
class CameraFragment :
    SdkBaseFragment(R.layout.fragment_camera),
    OnMusicTrackHandler,
    OnTimerButtonActionHandler,
    ActiveAudioTrackObserver,
    GalleryPermissionRequestConsumer,
    CameraPermissionRequestConsumer,
    CameraResetGallerySessionDialogFragment.Callback {

    companion object {

        const val TAG = "CameraFragment"

        /**
         * Optional extra with audio track data {@link TrackData}.
         * It is applied when the session type is RESTORED_SESSION.
         */
        const val EXTRA_AUDIO_TRACK_DATA = "EXTRA_AUDIO_TRACK_DATA"

        /**
         * Optional extra with picture-in-picture config {@link PipConfig}.
         */
        const val EXTRA_PICTURE_IN_PICTURE_CONFIG = "EXTRA_PICTURE_IN_PICTURE_CONFIG"

        /**
         * Required extra with session type {@link CameraSessionType}.
         */
        const val EXTRA_SESSION_TYPE = "EXTRA_SESSION_TYPE"

        /**
         * Holds the caller's extra Bundle, which is passed on as a view model parameter; if it is
         * missing, an empty Bundle is used instead.
         */
        private const val EXTRA_BUNDLE = "EXTRA_BUNDLE"

        // Effect type ids used by ArEffect.typeId
        private const val LUT_EFFECT_TYPE = 1000
        /**
         * These two ids decide every LUT-versus-mask branch below. None of those `when` statements
         * has an else branch, so an effect with any other typeId is neither applied, cancelled nor
         * shown.
         */
        private const val MASK_EFFECT_TYPE = 1001

        /**
         * @param audioTrackData optional audio track {@link TrackData}.
         * @param pictureInPictureConfig optional config of PIP source {@link PipConfig}.
         * @param sessionType session type {@link com.fenriro.sdk.cameraui.session.CameraSessionType}.
         * @param extras optional extras.
         *
         * @return instance of {@link CameraFragment}.
         */
        @JvmStatic
        fun newInstance(
            audioTrackData: TrackData?,
            pictureInPictureConfig: PipConfig?,
            sessionType: CameraSessionType = CameraSessionType.NEW_SESSION,
            extras: Bundle = Bundle(),
        ): CameraFragment = CameraFragment().apply {
            // All four keys are always written, even when the track or PiP config is null. The
            // session type is read back with getSerializable and cast, and the two optional values
            // are read with getParcelable.
            arguments = bundleOf(
                EXTRA_AUDIO_TRACK_DATA to audioTrackData,
                EXTRA_PICTURE_IN_PICTURE_CONFIG to pictureInPictureConfig,
                EXTRA_SESSION_TYPE to sessionType,
                EXTRA_BUNDLE to extras,
            )
        }
    }

    /**
     * Found in onAttach on the parent fragment or the host context. Camera and gallery permission
     * requests do not go through this callback: they cast requireActivity() to the handler
     * interfaces directly.
     */
    interface OnActionCallback : GalleryPermissionRequestHandler, CameraPermissionRequestHandler {
        /**
         * Callback is invoked when camera's view is ready.
         */
        fun onCameraOverlayReady()

        /**
         * Callback invoked when camera is opening.
         * @param isOpening signal if camera is opening in progress.
         */
        fun onCameraOpening(isOpening: Boolean)

        /**
         * Open the text on the mask editor.
         */
        fun onCameraOpenTextOnMask()

        /**
         * Open video trimmer with actual video records.
         * @param videos saved records.
         * @param musicTrack selected music track.
         * @see com.fenriro.sdk.core.data.TrackData
         */
        fun onCameraOpenTrimmer(videos: List<VideoDetails>, musicTrack: TrackData?)

        /**
         * Add new sources for video editing.
         * @param videos saved records.
         */
        fun onCameraAddNewSources(videos: List<VideoDetails>)

        /**
         * Open video editor with actual video records.
         * @param videos saved records.
         * @param musicTrack selected music track.
         * @see com.fenriro.sdk.core.data.TrackData
         */
        fun onCameraOpenEditor(videos: List<VideoDetails>, musicTrack: TrackData?)

        /**
         * Callback to control alive state of device window.
         */
        fun cameraKeepScreenOn(isKeepAlive: Boolean)
    }

    /**
     * The delegate binds to the fragment's view, so this may only be read while that view exists,
     * from onViewCreated until the view is destroyed.
     */
    val binding: FragmentCameraBinding by viewBinding(FragmentCameraBinding::bind)

    /**
     * Resolved lazily by Koin on first use, with the activity's base context as a parameter, so
     * the first access must happen while the fragment is attached.
     */
    private val imageLoader: ImageLoader by inject {
        parametersOf(requireActivity().baseContext)
    }

    /**
     * Passed to the overlay in initOverlay as the time-line formatter.
     */
    private val timelineDurationFormatter: DurationFormatter by inject(named("cameraTimelineDurationFormatter"))

    /**
     * Passed to the overlay in initOverlay as its general duration formatter.
     */
    private val durationFormatter: DurationFormatter by inject(named("galleryDurationFormatter"))

    /**
     * Formats each videoTimeIntervalValue emission into the text of timeIntervalBtn.
     */
    private val videoTimeIntervalFormatter: DurationFormatter by inject(named("videoTimeIntervalFormatter"))

    /**
     * Decides in shouldGoToTrimmer whether moveNextScreen goes on for non-gallery sessions. When
     * it returns false, tapping Next does nothing more.
     */
    private val navigationToTrimHandler: MediaNavigationProcessor by inject()

    /**
     * Every direct child of cameraParentView gets insets except the surface, the overlay and the
     * wait dialog. The overlay's time-line recorder view is added back on its own, so only that
     * part of the overlay is inset.
     */
    override val viewsToApplyInsets: Sequence<View>
        get() = binding.cameraParentView.children.filter {
            it != binding.surfaceView && it != binding.cameraOverlayView && it != binding.cameraWaitDialog
        } + binding.cameraOverlayView.cameraOverlayBinding.cameraOverlayTimeLineRecorderView

    /**
     * Written only by setMasksVisible. A single tap reads it to decide whether the touch goes to
     * the mask or drives exposure.
     */
    private var isMasksVisible = false

    /**
     * Replaces the first property of screenSizeParams with the top system-window inset and keeps
     * the other properties as they were.
     */
    private val onApplyInsetsCallback: (WindowInsets) -> Unit = { insets ->
        cameraViewModel.screenSizeParams = cameraViewModel.screenSizeParams.copy(insets.systemWindowInsetTop)
    }

    override val onApplyInsets: (WindowInsets) -> Unit
        get() = onApplyInsetsCallback

    /**
     * Remembers which flow asked for the gallery. Both the gallery result callback and
     * onGalleryPermissionsGranted read this field when they run, not the value that was current
     * when the request was made.
     */
    private var openGalleryMode: OpenGalleryMode = OpenGalleryMode.NORMAL

    /**
     * Its view is added to cameraParentView in onResume, removed in onPause and positioned by
     * playExposureAnimation.
     */
    private val animationExposureProvider: CameraExposureAnimationProvider by inject()

    /**
     * Exposure-on-tap is turned on exactly when the mask list is hidden. The background-separation
     * UI is shown only while masks are visible and the active effect provider is a
     * BackgroundSeparationActionDataProvider.
     */
    private fun setMasksVisible(isMasksVisible: Boolean) {
        this.isMasksVisible = isMasksVisible
        binding.cameraOverlayView.enableExposure(!isMasksVisible)
        binding.cameraOverlayView.toggleBackgroundSeparationUI(
            isMasksVisible && cameraViewModel.arEffectActionProvider.value is BackgroundSeparationActionDataProvider
        )
    }

    /**
     * The flashlight is switched off before the gallery opens. If the provider returns RequestUi,
     * an intent is started and the result arrives in the lambda. If it returns Content, the result
     * is available at once. In both cases null content becomes an empty list before it reaches
     * galleryResultHandler.
     */
    private fun openGallery(openGalleryMode: OpenGalleryMode) {
        this.openGalleryMode = openGalleryMode
        cameraViewModel.setEnableFlashlight(false)
        when (val result = cameraViewModel.requestMediaData(requireContext(), openGalleryMode)) {
            is ContentFeatureProvider.Result.RequestUi -> {
                // The lambda reads the field this.openGalleryMode when the result arrives, so a
                // mode change made in the meantime decides how the handler treats the result.
                cameraViewModel.handleMediaData(WeakReference(this@CameraFragment), result.intent) { content ->
                    galleryResultHandler?.handleGalleryResult(this.openGalleryMode, content ?: emptyList())
                }
            }

            is ContentFeatureProvider.Result.Content -> {
                galleryResultHandler?.handleGalleryResult(this.openGalleryMode, result.content ?: emptyList())
            }

            // A null provider result is only logged; nothing reaches the gallery handler.
            null -> {
                SdkLogger.warning(TAG, "Unhandled state - null")
            }
        }
    }

    /**
     * Nullable, and every use goes through ?., so if no host implements OnActionCallback, those
     * events are silently dropped.
     */
    private var actionCallback: CameraFragment.OnActionCallback? = null

    /**
     * Null when neither the parent fragment nor the context implements OnGalleryResultHandler;
     * gallery results are then discarded.
     */
    private var galleryResultHandler: OnGalleryResultHandler? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the host context. If neither implements the
        // interface, an error is logged and null is stored instead of throwing.
        actionCallback = if (parentFragment is OnActionCallback) {
            parentFragment as OnActionCallback
        } else if (getContext() is OnActionCallback) {
            getContext() as OnActionCallback
        } else {
            if (getContext() == null) {
                SdkLogger.error(this::class.java.simpleName, "Fragment not attached to host")
            } else {
                SdkLogger.error(
                    this::class.java.simpleName,
                    "Can not get ${CameraFragment.OnActionCallback::class.java.simpleName} callback"
                )
            }
            null
        }
        galleryResultHandler = if (parentFragment is OnGalleryResultHandler) {
            parentFragment as OnGalleryResultHandler
        } else if (getContext() is OnGalleryResultHandler) {
            getContext() as OnGalleryResultHandler
        } else {
            if (getContext() == null) {
                SdkLogger.error(this::class.java.simpleName, "Fragment not attached to host")
            } else {
                SdkLogger.error(
                    this::class.java.simpleName,
                    "Can not get ${OnGalleryResultHandler::class.java.simpleName} callback"
                )
            }
            null
        }

        // The callback is registered with this fragment as its lifecycle owner, so the dispatcher
        // uses it only while the fragment is started and removes it when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkLogger.debug(TAG, "CameraFragment - onCreate")
        // Gallery sessions reset the camera settings here instead of calling the view model's
        // onCreate. onDestroyView restores those settings for the same session type.
        if (sessionType == CameraSessionType.GALLERY_SESSION) {
            cameraViewModel.resetCameraSettings()
        } else {
            cameraViewModel.onCreate(WeakReference(this))
        }
        // The session type is set here and set again in every onResume.
        cameraViewModel.setupSessionType(sessionType)
        cameraViewModel.setPreviouslyRecordedVideos()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SdkLogger.debug(TAG, "CameraFragment - onViewCreated")

        // Must run before initOverlay, which reads the lateinit timeLineMode; reading it before
        // assignment throws.
        defineTimelineMode()

        with(binding) {
            // When aspect fit is supported, the surface is constrained to 9:16 by cloning the
            // parent's constraints, changing the ratio and applying them back. This happens before
            // the camera is bound to the surface.
            if (cameraViewModel.cameraConfig.supportsPreviewAspectFit) {
                ConstraintSet().run {
                    clone(binding.cameraParentView)
                    setDimensionRatio(surfaceView.id, "9:16")
                    applyTo(binding.cameraParentView)
                }
            }

            // The camera is bound to the surface before the overlay is configured and before any
            // observer is registered.
            cameraViewModel.initCamera(surfaceView)

            initOverlay()

            cameraOverlayView.setCheckedEffectActionCallback(checkedEffectActionCallback)

            // Event-wrapped streams act only when getContentIfNotHandled returns non-null content.
            // The streams observed without a wrapper act on every non-null emission.
            cameraViewModel.lastGalleryResourceData.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let {
                    handleGalleryResourceResult(it)
                }
            }

            cameraViewModel.currentSessionData.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let { session ->
                    updateSession(session)
                }
            }

            // Hides the wait dialog first, so a failed photo does not leave the blurred capture
            // screen up, then shows the mapped message.
            cameraViewModel.takePhotoAlertReason.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let { exception ->
                    cameraWaitDialog.visibility = View.GONE
                    cameraParentView.showSnackbar(getMessage(exception))
                }
            }

            // Not wrapped in an Event, so every emission, including null, updates the track label
            // and may redefine the time line.
            cameraViewModel.activeAudioTrack.observe(viewLifecycleOwner) { trackData ->
                setCameraMusicTrack(trackData)
            }

            cameraViewModel.errorToastData.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let { exception ->
                    cameraWaitDialog.visibility = View.GONE
                    Toast.makeText(requireContext(), getMessage(exception), Toast.LENGTH_SHORT).show()
                }
            }

            cameraViewModel.showPipHeadphonesAlertData.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let { show ->
                    if (show) {
                        showPipHeadphonesAlert()
                    }
                }
            }

            // The same duration list both replaces the overlay's durations and is passed to its
            // recording-finished handling.
            cameraViewModel.cameraRecordingFinishedData.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let { durations ->
                    cameraOverlayView.setVideoDurations(durations)
                    cameraOverlayView.onVideoRecordingFinished(durations)
                }
            }

            // Shows the USE_MASK_TO_RECORD_VIDEO alert; all three of its actions are empty, so it
            // only informs the user.
            cameraViewModel.recordingWithoutMaskError.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let {
                    cameraViewModel.confirmationDialogProvider.show(
                        WeakReference(context),
                        childFragmentManager,
                        CameraAlertType.USE_MASK_TO_RECORD_VIDEO,
                        false,
                        {},
                        {},
                        {}
                    )
                }
            }

            // Render fps, camera fps, debug text and capture info feed the overlay's debug
            // readouts.
            cameraViewModel.renderFpsData.nonNull().observe(viewLifecycleOwner) {
                cameraOverlayView.setRenderFps(it)
            }
            cameraViewModel.videoTimeIntervalValue.nonNull().observe(viewLifecycleOwner) {
                cameraOverlayView.cameraOverlayBinding.timeIntervalBtn.text = videoTimeIntervalFormatter.format(it)
            }
            cameraViewModel.cameraFpsData.nonNull().observe(viewLifecycleOwner) {
                cameraOverlayView.setCameraFps(it)
            }
            cameraViewModel.debugMessageInfoData.nonNull().observe(viewLifecycleOwner) { message ->
                cameraOverlayView.setCameraInfoText(message)
            }
            cameraViewModel.captureInfoData.nonNull().observe(viewLifecycleOwner) { captureInfo ->
                cameraOverlayView.setExposureInfo(captureInfo.first, captureInfo.second)
            }
            // Only true starts the recording animation; false emissions are ignored here.
            cameraViewModel.videoRecordingChangedData.nonNull().observe(viewLifecycleOwner) { isRecording ->
                if (isRecording) cameraOverlayView.startRecordingAnimation()
            }

            // Mic interaction is allowed only at zero recorded length, and even then only when a
            // PiP recording exists (handleMicInteractions returns early otherwise). The remaining
            // time is available minus recorded: with 60000 ms available and 15000 ms recorded, the
            // listener gets 45000.
            cameraViewModel.videoRecordingLengthData.nonNull().observe(viewLifecycleOwner) { recordedLength ->
                handleMicInteractions(recordedLength == 0)
                SdkLogger.debug(TAG, "recordedLength: $recordedLength")
                cameraOverlayView.remainingTimeListener.invoke(cameraViewModel.getAvailableDurationMs() - recordedLength)
                cameraOverlayView.videoRecordingProgress = recordedLength
            }

            cameraViewModel.cameraRecordMode.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let { recordMode ->
                    cameraOverlayView.recordMode = recordMode
                }
            }

            // The UI is prepared for the new effect before the view model is told it is active, so
            // the touch flag and the front-camera switch are already set.
            cameraViewModel.arEffectActionProvider
                .nonNull()
                .observe(viewLifecycleOwner) { actionProvider ->
                    prepareUiForArEffect(actionProvider)
                    cameraViewModel.onEffectActivated(imageLoader)
                }

            cameraViewModel.galleryThumbs.nonNull().observe(viewLifecycleOwner) { galleryResources ->
                cameraOverlayView.setBackgroundMaskThumbs(galleryResources)
            }

            // Lets the overlay react when the total recording limit is reached.
            cameraViewModel.recordingLengthLimitReached.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let {
                    cameraOverlayView.handleRecordingLengthLimitReached()
                }
            }

            // Forwards keep-screen-on requests to the host; nothing happens without a host
            // callback.
            cameraViewModel.keepScreenOnData.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.also { mustKeepOn ->
                    actionCallback?.cameraKeepScreenOn(mustKeepOn)
                }
            }

            // A camera error only hides the wait dialog here.
            cameraViewModel.cameraError.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let {
                    cameraWaitDialog.visibility = View.GONE
                }
            }

            // Registers the effect, view-state, recording, photo, facing, speed, flashlight and
            // mic observers.
            handleStateChanges()

            // Only restored sessions apply the audio track from the arguments; new and gallery
            // sessions ignore that extra.
            when (sessionType) {
                CameraSessionType.RESTORED_SESSION -> {
                    handleMusicTrack(requireArguments().getParcelable(EXTRA_AUDIO_TRACK_DATA))
                }

                else -> Unit
            }

            // Sets the overlay's speed from the current view model value before the speed
            // observers emit.
            cameraOverlayView.setSpeed(CameraSpeed.fromSpeed(cameraViewModel.getVideoRecordingSpeedValue()))
            cameraOverlayView.setCameraGestureCallback(cameraGestureCallback)
            cameraViewModel.cameraOpening.observe(viewLifecycleOwner) { isOpening ->
                actionCallback?.onCameraOpening(isOpening)
            }
            cameraViewModel.backgroundColor.observe(viewLifecycleOwner) {
                cameraParentView.setBackgroundColor(it)
            }
            // Sent last, after the overlay is set up and every observer is registered.
            actionCallback?.onCameraOverlayReady()
        }
    }

    /**
     * The network check comes first, so a network-unavailable error of any type gets the network
     * message. After that, the type decides the message. Unknown exceptions use their own message,
     * or a generic string if the message is null.
     */
    private fun getMessage(exception: Exception): String =
        if (exception.isNetworkUnavailableError) {
            getString(com.fenriro.sdk.arcloud.R.string.exception_msg_network_unavailable)
        } else {
            when (exception) {
                is UnpackFileException,
                is EffectNotFoundException -> {
                    getString(com.fenriro.sdk.arcloud.R.string.exception_msg_mask_is_not_found)
                }

                is NotEnoughDiskSpaceException -> {
                    getString(com.fenriro.sdk.arcloud.R.string.exception_msg_no_space_left)
                }

                is MaskNotFoundException -> {
                    getString(com.fenriro.sdk.arcloud.R.string.exception_msg_mask_is_not_available)
                }

                is EffectsServerException -> {
                    getString(com.fenriro.sdk.arcloud.R.string.exception_msg_server_is_not_available)
                }

                is TakePhotoNoSpaceException -> {
                    getString(com.fenriro.sdk.core.ui.R.string.err_no_space_left)
                }

                is TakePhotoNoTimeException -> {
                    // Milliseconds are truncated to whole seconds before the float conversion:
                    // 60500 ms becomes 60, then 60.0.
                    getString(
                        R.string.err_no_time_left,
                        TimeUnit.MILLISECONDS.toSeconds(cameraViewModel.maxRecordedTotalVideoDurationsMs).toFloat()
                    )
                }

                is BgEffectVideoException -> {
                    getString(R.string.background_effect_unsupported_video)
                }

                else -> {
                    exception.message ?: getString(com.fenriro.sdk.arcloud.R.string.exception_msg_unknown_error)
                }
            }
        }

    /**
     * Shows the last gallery item's URI as the gallery icon, or the empty icon when nothing is
     * available.
     */
    private fun handleGalleryResourceResult(lastGalleryResourceResult: CameraViewModel.LastGalleryResourceResult) {
        when (lastGalleryResourceResult) {
            is CameraViewModel.LastGalleryResourceResult.Content -> {
                binding.cameraOverlayView.prepareGalleryIconWithLastResource(lastGalleryResourceResult.sourceUri)
            }

            is CameraViewModel.LastGalleryResourceResult.NotAvailable -> {
                binding.cameraOverlayView.prepareEmptyGalleryIcon()
            }
        }
    }

    /**
     * Drops both host references, so any later callback through them does nothing.
     */
    override fun onDetach() {
        super.onDetach()
        actionCallback = null
        galleryResultHandler = null
    }

    /**
     * Each getter reads the view model at the moment it is called, so the overlay always sees
     * current limits and availability.
     */
    private val overlayViewCallback = object : CameraOverlayView.OnActionCallback {
        override val maxDurationMs: Long get() = cameraViewModel.maxRecordedTotalVideoDurationsMs
        override val minChunkDurationMs: Long get() = cameraViewModel.minRecordedChunkVideoDurationMs
        override val availableDurationMs: Long get() = cameraViewModel.getAvailableDurationMs()
        override fun onStartRecording() {
            // Only IOException is caught. In that case the state is reset and a snackbar is shown;
            // any other exception propagates.
            try {
                cameraViewModel.startVideoRecording()
            } catch (e: IOException) {
                SdkLogger.warning(TAG, "Cannot record video", e)
                resetState()
                binding.cameraParentView.showSnackbar(getMessage(e))
            }
        }

        // Next counts as available exactly when the recording timeline reports itself prepared.
        override val isNextAvailable: Boolean get() = cameraViewModel.videoRecordingTimeline.isPrepared()

        override fun onRequestResourcesForBackground() {
            cameraViewModel.prepareResourcesForBackground()
        }

        // A speed change always returns the screen to the reset state.
        override fun onSpeedChanged(cameraSpeed: CameraSpeed) {
            cameraViewModel.setSpeed(cameraSpeed.speed)
            resetState()
        }

        // Photo requests that arrive while the fragment is below RESUMED are dropped.
        override fun onTakePhoto() {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                cameraViewModel.takePhoto()
            }
        }

        override fun onGalleryThumbSelected(galleryResource: SimpleGalleryResource) {
            cameraViewModel.toggleBgSeparationSelection(galleryResource, imageLoader)
        }

        override fun onApplySelectedBackground(galleryResource: SimpleGalleryResource) {
            cameraViewModel.applySelectedBackground(galleryResource, imageLoader)
        }

        override fun onZoomChangedCallback(zoom: Int) {
            cameraViewModel.applyZoom(zoom)
        }

        override fun onVideoRecordingClick() {
            cameraViewModel.tryRecordVideo()
        }

        override fun onPhotoCapturingClick() {
            cameraViewModel.tryTakePhoto()
        }

        override fun onLutIntensityChanged(progress: Float) {
            cameraViewModel.applyLutEffectIntensity(progress)
        }

        // When the countdown ends, the view model moves into the video-recording state.
        override fun onFinishVideoCountdown() {
            cameraViewModel.handleState(CameraViewState.RecordingVideo())
        }

        override fun onBeautyIntensityChanged(progress: Float) {
            cameraViewModel.applyBeautyIntensity(progress)
        }

        override fun validateResources(scopes: IntRange) {
            cameraViewModel.validateResources(scopes)
        }
    }

    /**
     * `checked` means the tapped effect is currently applied. Tapping an unchecked effect applies
     * it; tapping a checked one cancels whatever effect the overlay holds. A mask_applied event is
     * sent only for masks with a non-empty name, while mask_canceled is sent for any mask. In both
     * cases the view model then toggles its last effect of that type.
     */
    private val checkedEffectActionCallback = object : CheckableArEffectsAdapter.ActionCallback {
        override fun onEffectSelected(checkableEffect: CheckableArEffect) {
            val effectName = checkableEffect.arEffect.name
            val isEffectApplied = checkableEffect.checked
            if (isEffectApplied.not()) {
                this@CameraFragment.onEffectSelected(checkableEffect.arEffect)
                if (effectName.isNotEmpty() && checkableEffect.arEffect.typeId == MASK_EFFECT_TYPE) {
                    cameraViewModel.dispatchExternalAnalyticsMaskEvent(
                        "mask_applied",
                        effectName
                    )
                }
            } else {
                // The cancel follows the overlay's current effect type id, not the tapped effect's
                // typeId.
                onCancelEffect()
                if (checkableEffect.arEffect.typeId == MASK_EFFECT_TYPE) {
                    cameraViewModel.dispatchExternalAnalyticsMaskEvent(
                        "mask_canceled",
                        effectName
                    )
                }
            }
            when (checkableEffect.arEffect.typeId) {
                LUT_EFFECT_TYPE -> cameraViewModel.toggleLastLutEffect(checkableEffect)
                MASK_EFFECT_TYPE -> cameraViewModel.toggleLastMaskEffect(checkableEffect)
            }
        }

        // The effect is marked as downloading and any active mask is cancelled, even when the
        // effect being downloaded is a LUT. The effect is stored as the last one of its type
        // before the download starts.
        override fun onStartDownloading(checkableEffect: CheckableArEffect, position: Int) {
            checkableEffect.downloading = true
            cameraViewModel.cancelMask()
            when (checkableEffect.arEffect.typeId) {
                LUT_EFFECT_TYPE -> cameraViewModel.setLastLutEffect(checkableEffect)
                MASK_EFFECT_TYPE -> cameraViewModel.setLastMaskEffect(checkableEffect)
            }
            cameraViewModel.downloadEffect(checkableEffect)
        }

        // Cancelling a download has no effect here.
        override fun onCancelDownloading(checkableEffect: CheckableArEffect) {}
    }

    private val cameraGestureCallback = object : CameraGesturesView.CameraGestureCallback {
        override fun onZoomChangedCallback(zoom: Int) {
            cameraViewModel.applyZoom(zoom)
        }

        // Taps are ignored unless the fragment is resumed. While the mask list is open or a
        // touch-driven effect is applied, the raw event goes to the mask touch listener. Otherwise
        // exposure is animated and applied at the tap, relative to the surface's size.
        override fun onSingleTapConfirmed(event: MotionEvent, xPosition: Float, yPosition: Float) {
            if (!isResumed) return
            with(binding) {
                if (isMasksVisible || touchableEffectApplied) {
                    cameraViewModel.maskTouchListener?.onTouch(surfaceView, event)
                } else {
                    playExposureAnimation(xPosition, yPosition)
                    cameraViewModel.applyExposureAtPoint(
                        xPosition,
                        yPosition,
                        surfaceView.width,
                        surfaceView.height
                    )
                }
            }
        }

        // The double tap reuses the switch button's click path through performClick, and only when
        // the config enables it.
        override fun onSwitchFacing() {
            if (cameraViewModel.cameraConfig.switchFacingOnDoubleTap) {
                binding.cameraOverlayView.cameraOverlayBinding.cameraOverlaySwitchBtn.performClick()
            }
        }
    }

    /**
     * Set from the active effect's usesTouches flag in prepareUiForArEffect.
     */
    private var touchableEffectApplied: Boolean = false

    /**
     * A background-separation effect forces the front camera. Its UI is shown only if the mask
     * list is currently visible; any other provider hides that UI.
     */
    private fun prepareUiForArEffect(actionProvider: EffectPlayerActionDataProvider) {
        touchableEffectApplied = actionProvider.effectInfo.usesTouches
        if (actionProvider is BackgroundSeparationActionDataProvider) {
            cameraViewModel.setCameraFacing(Facing.FRONT)
            binding.cameraOverlayView.toggleBackgroundSeparationUI(isMasksVisible)
        } else {
            binding.cameraOverlayView.toggleBackgroundSeparationUI(false)
        }
    }

    /**
     * Created on first access, which is in onCreate, so the arguments are already there. The PiP
     * parameters come from the config's video, or EMPTY when there is no config; the caller's
     * Bundle defaults to empty.
     */
    internal val cameraViewModel: CameraViewModel by sharedViewModel(parameters = {
        val pictureInPictureParams = pipConfig?.let { PictureInPictureSourceParams(it.video) }
            ?: PictureInPictureSourceParams.EMPTY
        parametersOf(pictureInPictureParams, requireArguments().getBundle(EXTRA_BUNDLE) ?: Bundle())
    })

    /**
     * Read once from the arguments on first use, without synchronisation; null when no PiP config
     * was passed.
     */
    private val pipConfig: PipConfig? by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable(EXTRA_PICTURE_IN_PICTURE_CONFIG)
    }

    /**
     * Camera session type passed in the arguments:
     * [CameraSessionType.NEW_SESSION], [CameraSessionType.RESTORED_SESSION] or [CameraSessionType.GALLERY_SESSION].
     */
    private val sessionType: CameraSessionType by lazy(LazyThreadSafetyMode.NONE) {
        // A missing or null argument fails this cast, so the session type must always be set, as
        // newInstance does.
        requireArguments().getSerializable(EXTRA_SESSION_TYPE) as CameraSessionType
    }

    /**
     * Timer selections from the timer UI are stored as the view model's timer state.
     */
    override fun handleNewState(state: TimerEntry) {
        cameraViewModel.setTimerState(state)
    }

    /**
     * The timer editor is added to the child back stack under its tag, so back pops it before this
     * fragment's own back handling.
     */
    override fun handleOpenTimerEditor(fragment: Fragment, tag: String) {
        childFragmentManager
            .beginTransaction()
            .add(fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * Enabled from the start. When handleBackPressed handles nothing, the session is finished and
     * the back press is dispatched again.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!handleBackPressed()) {
                finishInternal()
            }
        }
    }

    /**
     * Branches are checked in priority order: stop an active recording, swallow back during photo
     * capture, leave any non-normal overlay state, end a gallery session, ask about discarding
     * changes; otherwise false: nothing is handled, and the caller closes.
     */
    fun handleBackPressed(): Boolean {
        when {
            cameraViewModel.videoRecordingState is VideoRecordingState.Recording -> {
                stopRecording()
            }

            cameraViewModel.photoCapturingState == PhotoState.Capture -> {
            }

            else -> if (!cameraViewModel.isNormalState()) {
                resetState()
            } else if (sessionType == CameraSessionType.GALLERY_SESSION) {
                finishGallerySession()
            } else if (cameraViewModel.containsChanges()) {
                showDiscardAllChangesDialog()
            } else {
                return false
            }
        }

        return true
    }

    override fun onResume() {
        with(binding) {
            // The exposure view is attached before super.onResume, and onPause removes it again.
            cameraParentView.addView(animationExposureProvider.provideView(requireContext()))
            super.onResume()
            SdkLogger.debug(TAG, "CameraFragment - onResume")
            cameraViewModel.setupSessionType(sessionType)
            when {
                // With a background-separation effect active and storage permission granted,
                // background resources are prepared again. A scanner effect is re-activated
                // instead.
                cameraViewModel.arEffectActionProvider.value is BackgroundSeparationActionDataProvider &&
                    requireActivity().permissionsGranted(permissionsForStorage) -> {
                    cameraViewModel.prepareResourcesForBackground()
                }

                cameraViewModel.arEffectActionProvider.value is ScannerActionDataProvider -> {
                    cameraViewModel.onEffectActivated(imageLoader)
                }
            }
            // With camera permission, the camera opens through onCameraPermissionsGranted.
            // Otherwise the activity is cast to CameraPermissionRequestHandler and asked for
            // permission; the cast throws if the activity does not implement it.
            if (requireActivity().permissionsGranted(permissionsForCamera)) {
                onCameraPermissionsGranted(true)
            } else {
                (requireActivity() as CameraPermissionRequestHandler).onCameraPermissionsRequest()
            }
            // The surface and overlay are shown again after onPause hid them.
            surfaceView.visibility = View.VISIBLE
            cameraOverlayView.visibility = View.VISIBLE
            cameraViewModel.restoreBeautyIntensity()
        }
    }

    override fun onPause() {
        with(binding) {
            // Removes the view the exposure provider returns for this context.
            cameraParentView.removeView(animationExposureProvider.provideView(requireContext()))
            super.onPause()
            SdkLogger.debug(TAG, "CameraFragment - onPause")
            // Hidden while paused; onResume makes them visible again.
            surfaceView.visibility = View.GONE
            cameraOverlayView.visibility = View.GONE
            // A recording is stopped only in video record mode, before the camera is closed, which
            // happens on every pause.
            if (cameraViewModel.cameraRecordMode.value?.peekContent() == RecordMode.Video) {
                stopRecording()
            }
            // The camera is closed on every pause, and reopened in onResume if the permission is
            // granted.
            cameraViewModel.closeCamera()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the settings that onCreate reset for gallery sessions, before the camera is
        // destroyed.
        if (sessionType == CameraSessionType.GALLERY_SESSION) {
            cameraViewModel.restoreCameraSettings()
        }
        cameraViewModel.destroyCamera()
        // Detaches the overlay from the parent view as the view is torn down.
        binding.cameraParentView.removeView(binding.cameraOverlayView)
    }

    /**
     * A readable file URI counts as access without storage permission. Any other URI needs that
     * permission, or the track is cleared. A track that fails validation against the minimum chunk
     * duration shows its description, if it has one, and leaves the current track unchanged. A
     * null track clears the selection.
     */
    override fun handleMusicTrack(track: TrackData?) {
        val hasTrackAccess = track?.localUri?.let { uri ->
            isFileUrl(uri) && uri.toFile().canRead()
        } ?: false

        if (track != null) {
            if (!hasTrackAccess && !requireActivity().permissionsGranted(permissionsForStorage)) {
                cameraViewModel.clearMusicTrack()
                return
            }
            val result = cameraViewModel.trackDataValidator.validateByUri(
                track.localUri,
                cameraViewModel.minRecordedChunkVideoDurationMs,
            )
            if (result != TrackDataValidationResult.ACCEPTABLE) {
                result.getDescription(requireContext())?.let {
                    binding.cameraParentView.showSnackbar(it)
                }
                return
            }
            cameraViewModel.setActiveAudioTrack(track)
        } else {
            cameraViewModel.clearMusicTrack()
        }
    }

    /**
     * RequestUi starts an intent whose result goes through handleMusicTrack. Content is handled at
     * once, and a null result is only logged.
     */
    private fun handlePickMusicFromSource(trackData: TrackData?) {
        when (val result = cameraViewModel.requestTrack(requireContext(), trackData)) {
            is ContentFeatureProvider.Result.RequestUi -> {
                cameraViewModel.handleTrack(WeakReference(this@CameraFragment), result.intent) { track ->
                    handleMusicTrack(track)
                }
            }

            is ContentFeatureProvider.Result.Content -> {
                handleMusicTrack(result.content)
            }

            null -> {
                SdkLogger.warning(TAG, "handlePickMusicFromSource: unhandled state - null")
            }
        }
    }

    /**
     * The label and delete button always follow the track. Only when the view model reports that
     * the selection changed is the time line rebuilt from maxRecordedTotalVideoDurationsMs and
     * pushed to the overlay.
     */
    private fun setCameraMusicTrack(trackData: TrackData?) {
        binding.cameraOverlayView.apply {
            setTrackName(trackData?.title, trackData?.artist)
            setTrackDeleteVisibility(trackData != null)
        }
        if (cameraViewModel.updateSelectedMusicTrack(trackData)) {
            defineTimelineMode()
            setTimeLineMode()
        }
    }

    /**
     * Assigned by defineTimelineMode, which onViewCreated calls before initOverlay reads it.
     */
    private lateinit var timeLineMode: TimeLineRecorderView.TimeLineMode

    private fun defineTimelineMode() {
        timeLineMode = TimeLineRecorderView.TimeLineMode(cameraViewModel.maxRecordedTotalVideoDurationsMs)
    }

    private fun setTimeLineMode() {
        binding.cameraOverlayView.setTimeLineMode(timeLineMode)
    }

    /**
     * Delegates the reset to the view model; the overlay follows through the cameraViewState
     * observer.
     */
    override fun resetState() {
        cameraViewModel.resetState()
    }

    /**
     * The feature flags are copied into the overlay before any handler is attached. Almost every
     * button is wrapped with handleOneActionPerInterval, and all of them share a single injected
     * ActionHandler.
     */
    private fun initOverlay() {
        with(binding.cameraOverlayView) {
            with(this@CameraFragment.cameraViewModel) {
                val overlay = binding.cameraOverlayView
                overlay.supportsAllRecordingMode = supportsAllRecordingMode
                overlay.supportsFlashlight = cameraConfig.supportsFlashlight
                overlay.supportsMuteMic = cameraConfig.supportsMuteMic
                overlay.supportsPip = pipApplied
                overlay.supportsMultiRecords = cameraConfig.supportsMultiRecords
                overlay.supportsSpeedRecording = cameraConfig.supportsSpeedRecording
                overlay.supportsSwitchFacing = cameraConfig.supportsSwitchFacing
                overlay.supportsExternalMusic = supportsExternalMusic
                overlay.supportsAudioForPhoto = supportsAudioForPhoto
                overlay.supportsGallery = sessionSupportsGallery(this@CameraFragment.sessionType)
                overlay.supportsMaxDurationSwitcher = cameraConfig.supportsVideoDurationSwitcher
                overlay.isLutIntensityEnabled = false
            }
            // inject returns a Lazy, so every .value below yields the same instance, resolved on
            // first read.
            val lazyActionHandler = inject<ActionHandler>()
            setActionPerIntervalHandler(lazyActionHandler.value)
            with(cameraOverlayBinding) {
                cameraOverlaySwitchBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    this@CameraFragment.cameraViewModel.toggleCameraFacing()
                }
                cameraOverlayFlashlightBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    this@CameraFragment.cameraViewModel.toggleEnableFlashlight()
                }
                cameraOverlayMuteMicBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    this@CameraFragment.cameraViewModel.toggleEnableMicrophone()
                }
                musicIconView.handleOneActionPerInterval(lazyActionHandler.value) {
                    this@CameraFragment.handlePickMusicFromSource(this@CameraFragment.cameraViewModel.getMusicTrackData())
                }
                cameraOverlayMusicDeleteBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    this@CameraFragment.cameraViewModel.clearMusicTrack()
                }
                // When beauty intensity is supported, the screen enters ApplyingBeauty and drops
                // any applied mask. Beauty is turned on only if the seek bar is non-zero and
                // beauty is not already applied. Without intensity support, the button is a plain
                // toggle followed by a reset.
                cameraOverlayBeautyBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    if (this@CameraFragment.cameraViewModel.supportsBeautyIntensity()) {
                        this@CameraFragment.cameraViewModel.handleState(CameraViewState.ApplyingBeauty())
                        if (this@CameraFragment.cameraViewModel.maskEffectAppliedData.value == true) {
                            this@CameraFragment.cameraViewModel.cancelMask()
                        }
                        if (intensitySeekBar.progress != 0 && !this@CameraFragment.cameraViewModel.isBeautyApplied()) {
                            this@CameraFragment.cameraViewModel.toggleEnableBeauty()
                        }
                    } else {
                        this@CameraFragment.cameraViewModel.toggleEnableBeauty()
                        this@CameraFragment.resetState()
                    }
                }
                cameraOverlayColorEffectsBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    this@CameraFragment.cameraViewModel.handleState(CameraViewState.ToggleColorEffects())
                }
                cameraOverlayMasksBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    this@CameraFragment.cameraViewModel.handleState(CameraViewState.ToggleMasks())
                }
                // This is a plain click listener, not rate-limited like the other buttons.
                timeIntervalBtn.setOnClickListener {
                    this@CameraFragment.cameraViewModel.nextVideoTimeInterval()
                }
                // Does nothing on an empty timeline. Otherwise the last entry is marked and a
                // confirmation is shown: the positive action deletes it, and both other actions
                // only reset the state.
                cameraOverlayDeleteLastBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    if (!this@CameraFragment.cameraViewModel.videoRecordingTimeline.isEmpty()) {
                        binding.cameraOverlayView.markDeletableEntry()
                        this@CameraFragment.cameraViewModel.confirmationDialogProvider.show(
                            WeakReference(binding.cameraOverlayView.context),
                            this@CameraFragment.childFragmentManager,
                            CameraAlertType.DELETE_LAST_VIDEO,
                            false,
                            { this@CameraFragment.deleteLastRecord() },
                            { this@CameraFragment.resetState() },
                            { this@CameraFragment.resetState() }
                        )
                    }
                }
                // Clears the tooltip on every record-mode tab.
                for (i in 0 until recordModeTabLayout.tabCount) {
                    recordModeTabLayout.getTabAt(i)?.let { TooltipCompat.setTooltipText(it.view, null) }
                }
                // Tab 0 selects video and tab 1 selects photo; any other index throws.
                recordModeTabLayout.doOnTabSelected { recordModeTabIndex ->
                    val recordMode = when (recordModeTabIndex) {
                        0 -> RecordMode.Video
                        1 -> RecordMode.Photo
                        else -> error("Unknown camera record mode!")
                    }
                    this@CameraFragment.cameraViewModel.setRecordMode(recordMode)
                }
                // Photo mode selects tab 1; any other value, including null, selects tab 0.
                val cameraRecordModePosition =
                    if (this@CameraFragment.cameraViewModel.cameraRecordMode.value?.peekContent() == RecordMode.Photo)
                        1 else 0
                recordModeTabLayout.getTabAt(cameraRecordModePosition)?.select()
                cameraOverlayNextBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    this@CameraFragment.goNext()
                }
                // The close button follows the same path as a system back press.
                cameraOverlayCloseView.handleOneActionPerInterval(lazyActionHandler.value) {
                    if (!this@CameraFragment.handleBackPressed()) {
                        this@CameraFragment.finishInternal()
                    }
                }

                // Gallery sessions hide the gallery and music buttons and switch the close
                // button's style.
                if (this@CameraFragment.sessionType == CameraSessionType.GALLERY_SESSION) {
                    cameraOverlayGalleryBtn.setVisibility(View.GONE)
                    hideMusicButton()
                    setCameraCloseButton()
                }
                // Without storage permission, the activity is cast to
                // GalleryPermissionRequestHandler and asked for permission. The grant result is
                // then handled in onGalleryPermissionsGranted using the stored openGalleryMode.
                cameraOverlayGalleryBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    if (requireActivity().permissionsGranted(permissionsForStorage)) {
                        openGallery(OpenGalleryMode.NORMAL)
                    } else {
                        (requireActivity() as GalleryPermissionRequestHandler).onGalleryPermissionsRequest()
                    }
                }
                layoutBgEffect.run {
                    bgEffectOpenGalleryBtn.setOneFirePerIntervalClickListener {
                        if (requireActivity().permissionsGranted(permissionsForStorage)) {
                            openGallery(OpenGalleryMode.FEATURE_BACKGROUND)
                        } else {
                            (requireActivity() as GalleryPermissionRequestHandler).onGalleryPermissionsRequest()
                        }
                    }
                    // FEATURE_BACKGROUND is stored before the request, so a grant sets up the
                    // background mask container instead of opening the gallery.
                    bgEffectGalleryPermissionBtn.setOneFirePerIntervalClickListener {
                        openGalleryMode = OpenGalleryMode.FEATURE_BACKGROUND
                        (requireActivity() as GalleryPermissionRequestHandler).onGalleryPermissionsRequest()
                    }
                }
                cameraOverlaySpeedBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    this@CameraFragment.cameraViewModel.handleState(CameraViewState.SpeedOptionsOpen)
                }
                // The timer action receives the current timer state and the button as an anchor,
                // and then the view moves into TimerOpen.
                cameraOverlayTimerBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    this@CameraFragment.cameraViewModel.timerActionProvider.handleAction(
                        this@CameraFragment,
                        this@CameraFragment.cameraViewModel.timerStateData.value,
                        cameraOverlayTimerBtn
                    )
                    this@CameraFragment.cameraViewModel.handleState(CameraViewState.TimerOpen())
                }
                cameraOverlayPipBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    this@CameraFragment.openPipDialog()
                }
                // The debug button shows the camera config viewer, and its close view hides it.
                val viewCameraConfigViewerBinding = binding.cameraOverlayView.viewCameraConfigViewerBinding
                cameraOverlayDebugBtn.handleOneActionPerInterval(lazyActionHandler.value) {
                    viewCameraConfigViewerBinding.root.visibility = View.VISIBLE
                }
                viewCameraConfigViewerBinding.cameraConfigViewerCloseView.handleOneActionPerInterval(
                    lazyActionHandler.value
                ) {
                    viewCameraConfigViewerBinding.root.visibility = View.GONE
                }

                // The recording and timer animation and update providers come from Koin; the timer
                // state and action providers come from the view model.
                setRecordingAnimationProvider(
                    inject<CameraRecordingAnimationProvider>().value
                )
                setTimerAnimationProvider(
                    inject<CameraTimerAnimationProvider>().value
                )
                setTimerUpdateProvider(
                    inject<CameraTimerUpdateProvider>().value
                )
                setTimerStateProvider(
                    this@CameraFragment.cameraViewModel.timerStateProvider
                )
                setTimerActionProvider(
                    this@CameraFragment.cameraViewModel.timerActionProvider
                )
                // An initial timer state derived from the button is applied only when the provider
                // returns one.
                this@CameraFragment.cameraViewModel.timerStateProvider.getInitialState(
                    cameraOverlayBinding.cameraOverlayTimerBtn
                )?.let {
                    this@CameraFragment.cameraViewModel.setTimerState(it)
                }
                setImageLoader(this@CameraFragment.imageLoader)
                setDurationFormatter(this@CameraFragment.durationFormatter)
                setTimeLineDurationFormatter(this@CameraFragment.timelineDurationFormatter)
                setTimeLineMode(this@CameraFragment.timeLineMode)
                cameraOverlayCloseView.setDescription(
                    context.getString(R.string.control_description_camera_normal_close)
                )

                // This assigns the overlay's own actionCallback property, the innermost receiver
                // here, not the fragment's host callback field.
                actionCallback = overlayViewCallback

                // Opens the PiP settings right away when the view model says this config requires
                // it.
                if (this@CameraFragment.cameraViewModel.isOpenPipSettings(pipConfig)) {
                    this@CameraFragment.openPipDialog()
                }
            }
        }
    }

    /**
     * Pushes the durations of the newly recorded videos to the overlay. When the list is empty,
     * mic interaction is allowed again (PiP only).
     */
    private fun onVideoListChange() {
        val videos = cameraViewModel.getNewRecordedVideos()
        val durations = videos.map { it.durationMs }

        with(cameraViewModel) {
            notifyVideoLengthChanged()
            binding.cameraOverlayView.setVideoDurations(durations)
        }

        if (videos.isEmpty()) {
            handleMicInteractions(allowInPIP = true)
        }
    }

    /**
     * Cancels the effect of whatever type the overlay reports as current.
     */
    private fun onCancelEffect() {
        when (binding.cameraOverlayView.getEffectTypeId()) {
            LUT_EFFECT_TYPE -> cameraViewModel.cancelLut()
            MASK_EFFECT_TYPE -> cameraViewModel.cancelMask()
        }
    }

    /**
     * Applies the effect as a LUT or a mask according to its typeId.
     */
    private fun onEffectSelected(arEffect: ArEffect) {
        when (arEffect.typeId) {
            LUT_EFFECT_TYPE -> cameraViewModel.applyLutEffect(arEffect)
            MASK_EFFECT_TYPE -> cameraViewModel.applyMaskEffect(arEffect)
        }
    }

    /**
     * The overlay's list is cleared first. Old observers of the effect data are removed before a
     * new one is added, so toggling again does not stack observers. Emissions delivered before the
     * state assignment at the end see a different state and pass true; later ones pass false while
     * the state stays the same.
     */
    private fun showEffects(type: Int, cameraViewState: CameraViewState) = with(binding) {
        cameraOverlayView.clearEffects()
        when (type) {
            LUT_EFFECT_TYPE -> {
                val lutEffects = cameraViewModel.checkableLutsData
                lutEffects.removeObservers(viewLifecycleOwner)
                lutEffects.observe(viewLifecycleOwner) { effects ->
                    cameraOverlayView.showEffects(effects, cameraOverlayView.cameraViewState !== cameraViewState)
                }
            }

            MASK_EFFECT_TYPE -> {
                // Masks are prepared before their LiveData is observed.
                cameraViewModel.prepareMaskEffects()
                val maskEffects = cameraViewModel.checkableMasksData
                maskEffects.removeObservers(viewLifecycleOwner)
                maskEffects.observe(viewLifecycleOwner) { effects ->
                    cameraOverlayView.showEffects(effects, cameraOverlayView.cameraViewState !== cameraViewState)
                }
            }
        }
        cameraOverlayView.cameraViewState = cameraViewState
    }

    /**
     * The navigation processor gets the activity and the view model's media list and decides
     * whether to continue.
     */
    private fun shouldGoToTrimmer(): Boolean {
        return navigationToTrimHandler.process(requireActivity(), cameraViewModel.listOfMedias)
    }

    /**
     * Gallery sessions return the new recordings to the host only when the timeline is prepared.
     * Other sessions go on only if shouldGoToTrimmer allows it. An empty timeline shows the
     * too-short message. A prepared timeline opens the trimmer or the editor. Any other case shows
     * the message and, in single-record mode, discards the last record.
     */
    private fun moveNextScreen() {
        if (sessionType == CameraSessionType.GALLERY_SESSION) {
            if (cameraViewModel.videoRecordingTimeline.isPrepared()) {
                actionCallback?.onCameraAddNewSources(cameraViewModel.getNewRecordedVideos())
            } else {
                binding.cameraParentView.showSnackbar(makeRecordedVideoTooShortMessage())
            }
        } else {
            if (shouldGoToTrimmer()) {
                with(binding) {
                    if (cameraViewModel.videoRecordingTimeline.isEmpty()) {
                        cameraWaitDialog.visibility = View.GONE
                        cameraParentView.showSnackbar(makeRecordedVideoTooShortMessage())
                    } else if (cameraViewModel.videoRecordingTimeline.isPrepared()) {
                        val videos = cameraViewModel.videoRecordingTimeline.list()
                        if (cameraViewModel.supportsTrimRecordedVideo) {
                            notifyOpenTrimmer(videos)
                        } else {
                            openEditor(videos)
                        }
                    } else {
                        cameraWaitDialog.visibility = View.GONE
                        cameraParentView.showSnackbar(makeRecordedVideoTooShortMessage())
                        if (!cameraViewModel.cameraConfig.supportsMultiRecords) {
                            deleteLastRecord()
                        }
                    }
                }
            }
        }
    }

    /**
     * With a 3000 ms minimum, the seconds value is 3. MessageFormat puts it into the duration
     * string, and String.format puts that text into the first-video message.
     */
    private fun makeRecordedVideoTooShortMessage(): String {
        val sec = TimeUnit.MILLISECONDS.toSeconds(cameraViewModel.cameraConfig.minRecordedTotalVideoDurationMs)
        val innerMessage =
            MessageFormat.format(getString(R.string.message_record_video_duration), sec)
        return String.format(getString(R.string.message_record_first_video), innerMessage)
    }

    /**
     * In single-record mode, a blurred wait dialog covers the screen until navigation or an error
     * hides it. The flashlight is turned off before moving on.
     */
    private fun goNext() {
        if (!cameraViewModel.cameraConfig.supportsMultiRecords) {
            with(binding.cameraWaitDialog) {
                visibility = View.VISIBLE
                showBlurredBackground()
            }
        }
        cameraViewModel.setEnableFlashlight(false)

        moveNextScreen()
    }

    /**
     * With close set, the back callback is disabled, so the back press dispatched after the
     * session is cleared reaches the next handler and leaves the screen. With close false, the
     * callback stays enabled and no back press is sent. The old clearSessionData observers are
     * removed first, so repeated calls do not stack.
     */
    private fun finishInternal(close: Boolean = true) {
        backPressedCallback.isEnabled = !close
        cameraViewModel.clearLastSession()
        cameraViewModel.clearSessionData.removeObservers(viewLifecycleOwner)
        cameraViewModel.clearSessionData.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let {
                if (close) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    private fun stopRecording() {
        cameraViewModel.stopVideoRecording()
    }

    /**
     * Requires a non-empty timeline, or it throws. Its callers make sure of this: the delete
     * button checks isEmpty, and moveNextScreen calls it only after its isEmpty branch. The
     * overlay entry is removed before the timeline entry.
     */
    internal fun deleteLastRecord() {
        binding.cameraOverlayView.deleteLast()
        with(cameraViewModel) {
            val lastVideo = videoRecordingTimeline.removeLast()
                ?: error("Last record must exist!")

            val videoUri = lastVideo.sourceUri
            // Deletes the recording that was removed from the timeline.
            deleteRecording(lastVideo)
        }
        onVideoListChange()
    }

    private fun handleStateChanges() {
        with(binding) {
            cameraViewModel.maskEffectAppliedData
                .nonNull()
                .observe(viewLifecycleOwner) { isApplied ->
                    cameraOverlayView.setMaskApplied(isApplied)
                }

            cameraViewModel.lutEffectAppliedData
                .nonNull()
                .observe(viewLifecycleOwner) { isApplied ->
                    cameraOverlayView.setColorEffectApplied(isApplied)
                }

            // The colour-effects and masks states open their lists, and only the masks state marks
            // masks as visible. The Normal state also hides the wait dialog. Every other state
            // hides masks and is handed to the overlay.
            cameraViewModel.cameraViewState.nonNull().observe(viewLifecycleOwner) { cameraViewState ->
                when (cameraViewState) {
                    is CameraViewState.ToggleColorEffects -> {
                        showEffects(LUT_EFFECT_TYPE, cameraViewState)
                        this@CameraFragment.setMasksVisible(false)
                    }

                    is CameraViewState.ToggleMasks -> {
                        showEffects(MASK_EFFECT_TYPE, cameraViewState)
                        this@CameraFragment.setMasksVisible(true)
                    }

                    is CameraViewState.Normal -> {
                        cameraWaitDialog.visibility = View.GONE
                        this@CameraFragment.setMasksVisible(false)
                        cameraOverlayView.cameraViewState = cameraViewState
                    }

                    else -> {
                        this@CameraFragment.setMasksVisible(false)
                        cameraOverlayView.cameraViewState = cameraViewState
                    }
                }
            }

            // Applies each beautification change to both the overlay and the view model's beauty
            // mask.
            cameraViewModel.beautificationEffectsAppliedData.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let { isApplied ->
                    handleBeautification(isApplied)
                }
            }

            // In single-record mode, a finished recording moves straight on to the next screen.
            cameraViewModel.finishedVideoRecord.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let {
                    if (!cameraViewModel.cameraConfig.supportsMultiRecords) {
                        goNext()
                    }
                }
            }

            // A non-null video is added to the timeline and the list is refreshed. The state is
            // reset either way. Single-record mode then moves on; multi-record mode only hides the
            // wait dialog.
            cameraViewModel.generatedVideoData.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let { compressedVideo ->
                    compressedVideo?.also {
                        addVideoRecordToTimeline(compressedVideo)
                        onVideoListChange()
                    }
                    resetState()
                    if (!cameraViewModel.cameraConfig.supportsMultiRecords) {
                        goNext()
                    } else {
                        cameraWaitDialog.visibility = View.GONE
                    }
                }
            }

            // Shows each captured photo blurred behind the wait dialog.
            cameraViewModel.takenPhotoData.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let { bitmap ->
                    updateScreenToMakePhoto(bitmap)
                }
            }

            cameraViewModel.cameraFacing.nonNull().observe(viewLifecycleOwner) { facing ->
                cameraOverlayView.setCameraFacing(facing)
            }

            cameraViewModel.videoRecordSpeed.nonNull().observe(viewLifecycleOwner) {
                cameraOverlayView.setSpeed(CameraSpeed.fromSpeed(it))
            }
            // A second observer on the same speed data updates the speed icon through
            // RecordingSpeedIconHandler.
            cameraViewModel.videoRecordSpeed.nonNull().observe(viewLifecycleOwner, RecordingSpeedIconHandler(binding))

            cameraViewModel.flashlightEnabled.nonNull().observe(viewLifecycleOwner) { enabled ->
                cameraOverlayView.enableFlashlight(enabled)
            }

            cameraViewModel.muteMicEnabled.nonNull().observe(viewLifecycleOwner) { enabled ->
                cameraOverlayView.setMuteMicEnabled(enabled)
            }
        }
    }

    /**
     * Centres the exposure view on the tap, using half its measured width for both axes. A width
     * of 100 and a tap at (300, 400) give x = 250 and y = 350. Nothing happens while detached.
     */
    private fun playExposureAnimation(xPosition: Float, yPosition: Float) {
        context?.also {
            val actualContainer = animationExposureProvider.provideView(it)
            with(animationExposureProvider) {
                animateCancelExposure()
                val offset = (actualContainer.measuredWidth / 2).toFloat()
                actualContainer.x = xPosition - offset
                actualContainer.y = yPosition - offset
                animateStartExposure()
            }
        }
    }

    /**
     * With no new recordings, the back stack is popped at once. Otherwise a dialog asks first; its
     * confirm action arrives in deleteRecordedVideo.
     */
    private fun finishGallerySession() {
        if (cameraViewModel.getNewRecordedVideos().isEmpty()) {
            parentFragmentManager.popBackStackImmediate()
        } else {
            showGalleryChangesDialog()
        }
    }

    private fun showGalleryChangesDialog() {
        CameraResetGallerySessionDialogFragment().show(childFragmentManager, "ResetGallerySessionDialog")
    }

    private fun openEditor(videos: List<VideoDetails>) {
        actionCallback?.onCameraOpenEditor(videos, cameraViewModel.getMusicTrackData())
    }

    private fun updateScreenToMakePhoto(mediaPhoto: Bitmap) {
        // The flashlight is turned off once a photo has been taken.
        cameraViewModel.setEnableFlashlight(false)

        with(binding.cameraWaitDialog) {
            visibility = View.VISIBLE
            showBlurredImage(mediaPhoto)
        }
    }

    /**
     * The timeline and the overlay's entries are cleared before the session is restored, so
     * records are not duplicated. Gallery sessions restore no records.
     */
    private fun updateSession(session: Session) {
        cameraViewModel.videoRecordingTimeline.clear()
        binding.cameraOverlayView.deleteVideoRecordedEntries()
        // drop previous session video records if multi records not supported
        val currentSession = if (cameraViewModel.cameraConfig.supportsMultiRecords) session else session.copy(
            videoRecords = emptyList()
        )
        if (sessionType != CameraSessionType.GALLERY_SESSION) {
            addRestoredVideoSessionToTimeline(currentSession)
        }
        // Reads the beautification flag with peekContent, so the pending event is not consumed; it
        // defaults to false.
        handleBeautification(cameraViewModel.beautificationEffectsAppliedData.value?.peekContent() ?: false)
    }

    private fun handleBeautification(isApplied: Boolean) {
        binding.cameraOverlayView.enableBeautification(isApplied)
        cameraViewModel.handleBeautyMask(isApplied)
    }

    /**
     * Confirming finishes the session and leaves the screen; start over finishes it and stays on
     * the screen.
     */
    private fun showDiscardAllChangesDialog() = showConfirmationDialogInternal(
        ResetChangesAlert,
        positiveBlock = { finishInternal(true) },
        startOverBlock = { finishInternal(false) }
    )

    private fun showConfirmationDialogInternal(
        alertType: ResetAlertType,
        canceledOnTouchOutside: Boolean = false,
        positiveBlock: Function0<Unit> = {},
        startOverBlock: Function0<Unit> = {},
        negativeBlock: Function0<Unit> = {},
        doOnBack: Function0<Unit> = {},
    ) {
        // The provider takes the start-over block before the positive block, the reverse of this
        // method's parameter order.
        cameraViewModel.resetDialogProvider.show(
            childFragmentManager,
            alertType,
            canceledOnTouchOutside,
            startOverBlock,
            positiveBlock,
            negativeBlock,
            doOnBack
        )
    }

    /**
     * The host's trimmer gets the videos together with the current music track.
     */
    private fun notifyOpenTrimmer(videos: List<VideoDetails>) {
        actionCallback?.onCameraOpenTrimmer(videos, cameraViewModel.getMusicTrackData())
    }

    /**
     * Camera records go to the timeline, while gallery-sourced records are deleted through the
     * view model. The list is refreshed once after the loop.
     */
    private fun addRestoredVideoSessionToTimeline(session: Session) {
        session.videoRecords.forEach { videoRecord ->
            if (videoRecord.type != VideoSourceType.GALLERY) {
                addVideoRecordToTimeline(videoRecord)
            } else {
                cameraViewModel.deleteGalleryVideos(videoRecord)
            }
        }
        onVideoListChange()
    }

    /**
     * Duplicates are not added to the timeline again, but the overlay records the duration in both
     * cases.
     */
    private fun addVideoRecordToTimeline(videoRecord: VideoDetails) {
        if (!cameraViewModel.videoRecordingTimeline.contains(videoRecord)) {
            cameraViewModel.videoRecordingTimeline.add(videoRecord)
        }
        binding.cameraOverlayView.addRecordedDuration(videoRecord.durationMs)
    }

    /**
     * The PiP dialog goes on the child back stack, and then the view moves into PipSettingsOpen.
     */
    private fun openPipDialog() {
        childFragmentManager.beginTransaction()
            .add(
                PipSettingsDialog.newInstance(),
                "PipSettingsDialog"
            )
            .addToBackStack("PipSettingsDialog")
            .commit()
        cameraViewModel.handleState(CameraViewState.PipSettingsOpen())
    }

    private fun showPipHeadphonesAlert() {
        // Shows the PIP_USE_HEADPHONES alert; all of its actions are empty.
        cameraViewModel.confirmationDialogProvider.show(
            WeakReference(context),
            childFragmentManager,
            CameraAlertType.PIP_USE_HEADPHONES,
            false,
            {},
            {},
            {}
        )
    }

    /**
     * A denial does nothing. Without storage access, the gallery icon is set to empty, and the
     * camera opens with that access flag.
     */
    override fun onCameraPermissionsGranted(granted: Boolean) {
        if (granted) {
            val hasStorageAccess = requireActivity().permissionsGranted(permissionsForStorage)
            if (!hasStorageAccess) {
                binding.cameraOverlayView.prepareEmptyGalleryIcon()
            }
            cameraViewModel.openCamera(hasStorageAccess)
        }
    }

    /**
     * Normal and autocut modes reopen the gallery only when permission is granted. Background mode
     * sets up its container whether permission was granted or not. The trimmer and editing modes
     * are only logged.
     */
    override fun onGalleryPermissionsGranted(granted: Boolean) {
        when (openGalleryMode) {
            OpenGalleryMode.NORMAL, OpenGalleryMode.AUTOCUT -> {
                if (granted) {
                    openGallery(openGalleryMode)
                }
            }

            OpenGalleryMode.FEATURE_BACKGROUND -> binding.cameraOverlayView.setupBackgroundMaskContainer(granted)

            OpenGalleryMode.ADD_TO_TRIMMER, OpenGalleryMode.ADD_TO_VIDEO_EDITING -> {
                SdkLogger.warning(TAG, "Unhandled state - $openGalleryMode")
            }

            else -> {
                /** No action */
            }
        }
    }

    /**
     * Does nothing unless a PiP recording exists.
     */
    private fun handleMicInteractions(allowInPIP: Boolean) {
        if (!cameraViewModel.pipRecorded) return
        binding.cameraOverlayView.allowMicInteraction(allowInPIP)
    }

    /**
     * Called from the reset-gallery-session dialog: it deletes the recordings, refreshes the list
     * and pops this screen.
     */
    override fun deleteRecordedVideo() {
        cameraViewModel.deleteRecordedVideos()
        onVideoListChange()
        parentFragmentManager.popBackStackImmediate()
    }

    /**
     * Turns the URI into a gallery resource and selects it for background separation.
     */
    fun setResourceForBackground(uri: Uri) {
        val galleryResource = cameraViewModel.convertToSimpleGalleryResource(uri)
        cameraViewModel.selectForBgSeparation(galleryResource)
    }
}
