/*
 * Draws the camera screen's control layer over the preview and turns camera state into button
 * icons, panels and animations, sending user actions back through OnActionCallback. The host
 * pushes state in through setters such as cameraViewState, recordMode, setVideoDurations and the
 * set...Provider methods. Each setter updates private flags and then re-runs the matching
 * invalidate methods, which read those flags plus the supports... switches to pick icons and
 * visibility. Record-button visuals go to the injected CameraRecordingAnimationProvider, and
 * countdowns go to the timer providers through one shared animator listener. Styled XML attributes
 * read at inflation fix the icons, backgrounds and music icon position.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.android.sdk.camera.Facing
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraTimerActionProvider
import com.fenriro.sdk.cameraui.data.CameraTimerAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import com.fenriro.sdk.cameraui.data.CameraTimerUpdateProvider
import com.fenriro.sdk.cameraui.data.CameraZoomHandler
import com.fenriro.sdk.cameraui.data.TimerEntry
import com.fenriro.sdk.cameraui.databinding.LayoutBgEffectBinding
import com.fenriro.sdk.cameraui.databinding.ViewCameraConfigViewerBinding
import com.fenriro.sdk.cameraui.databinding.ViewCameraOverlayBinding
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource
import com.fenriro.sdk.cameraui.ext.setEnabledAlfa
import com.fenriro.sdk.cameraui.ui.CameraSpeed
import com.fenriro.sdk.cameraui.ui.CameraViewState
import com.fenriro.sdk.cameraui.ui.OverlayViewsStates
import com.fenriro.sdk.cameraui.ui.RecordMode
import com.fenriro.sdk.core.EffectConfigParser
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.ActionHandler
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ext.getLocationRect
import com.fenriro.sdk.core.ext.intValue
import com.fenriro.sdk.core.ext.whenStateAtLeast
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource
import com.fenriro.sdk.core.ui.AnimatorCallback
import com.fenriro.sdk.core.ui.CheckableArEffectsAdapter
import com.fenriro.sdk.core.ui.ext.animate
import com.fenriro.sdk.core.ui.ext.getIntFromOuterStyle
import com.fenriro.sdk.core.ui.ext.getLayoutInflater
import com.fenriro.sdk.core.ui.ext.getPermissionsForStorage
import com.fenriro.sdk.core.ui.ext.permissionsGranted
import com.fenriro.sdk.core.ui.ext.setVisibleOrGoneWithAlpha
import com.fenriro.sdk.core.ui.ext.shiftToBottomAnimator
import com.fenriro.sdk.core.ui.ext.shiftToTopAnimator
import com.fenriro.sdk.core.ui.widget.TitledImageView
import java.util.concurrent.TimeUnit
import com.fenriro.sdk.core.ui.R as CoreR

/**
 * View with camera overlay UI.
 */
class CameraOverlayView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(ctx, attrs, defStyle) {

    /**
     * Assigned in init, which sits at the end of the class. Kotlin runs property initializers and
     * init blocks in textual order, so everything declared above is built before this binding
     * exists.
     */
    val cameraOverlayBinding: ViewCameraOverlayBinding

    /**
     * These flags mirror what the host last reported, and the invalidate methods turn each one
     * into an icon or a visibility. isCameraFacingBack also decides flashlightAllowed through
     * setCameraFacing.
     */
    private var isCameraFacingBack = false
    /**
     * Set by the recording states and by the recording animation's start callback. Cleared by the
     * animation's end callback and by the return to Normal. Record-button touch handling and
     * invalidateOverlayViews read it.
     */
    private var isVideoRecording = false
    /**
     * While true, onInterceptTouchEvent skips all panel-closing logic, so touches reach the
     * children as usual.
     */
    private var isPhotoCapturing = false
    private var flashlightAllowed = false
    private var flashlightEnabled = false
    private var beautyEnabled = false
    private var maskApplied = false
    private var colorEffectApplied = false
    private var muteMicEnabled = false
    /**
     * Chooses which speed icon map setRecordingSpeedIcon reads: the selected icons while the
     * picker is open, the plain ones otherwise.
     */
    private var speedOptionsShown = false
    private var selectedCameraSpeed: CameraSpeed? = null
    /**
     * Non-null means a track is applied; invalidateMusicIcon uses it to choose the on icon and the
     * activated state.
     */
    private var musicTrackName: String? = null
    /**
     * Resolves to the music button at the configured position. switchMusicIcon sets the other
     * button GONE once in init.
     */
    val musicIconView: TitledImageView
        get() {
            return when (musicIconPosition) {
                MusicIconPosition.LEFT -> cameraOverlayBinding.cameraOverlayMusicBottomBtn
                MusicIconPosition.TOP -> cameraOverlayBinding.cameraOverlayMusicTopBtn
            }
        }
    /**
     * The music delete button shows only when this is true and the top music button is visible.
     */
    private var trackApplied = false
    private var pipEnabled = false
    /**
     * Feature switches set by the host. The invalidate methods read them only when they run, so a
     * change takes effect at the next invalidation that reads it, such as a recordMode change.
     */
    var supportRemainingTime = false
    var supportsMaxDurationSwitcher = true
    var supportsFlashlight = false
    var supportsSwitchFacing = true
    var supportsMultiRecords = false
    var supportsMuteMic = false
    var supportsPip = false
    var supportsAllRecordingMode = true
    var supportsSpeedRecording = true
    var supportsExternalMusic = true
    var supportsGallery = true
    var supportsAudioForPhoto = true
    /**
     * Each assignment forwards the value to the timeline recorder. The initializer writes the
     * backing field directly, so nothing is forwarded before the binding exists.
     */
    var videoRecordingProgress: Int = 0
        set(value) {
            field = value
            cameraOverlayBinding.cameraOverlayTimeLineRecorderView.setRecordingProgress(field)
        }
    /**
     * Recorded chunk durations, as last passed to setVideoDurations. An empty list means nothing
     * is recorded yet, which is what enables music, the gallery button and the interval button.
     */
    private val durationsList: MutableList<Long> = mutableListOf()
    /**
     * May stay null. Every call on it is null-safe, and values read from it fall back to 0 or
     * false.
     */
    var actionCallback: OnActionCallback? = null

    /**
     * Inside the setter, field still holds the previous state until the last line, so the Normal
     * branch can inspect it to undo whatever panel, timer or recording was active. Each branch
     * runs its side effects before the new state is stored, so any code called from here that
     * reads cameraViewState still sees the old state. The initial Normal() is stored without
     * running the setter.
     */
    var cameraViewState: CameraViewState = CameraViewState.Normal()
        set(newState) {
            when (newState) {
                is CameraViewState.ApplyingBeauty -> {
                    invalidateOverlayViews(newState.states)
                    showBeautyIntensity()
                }
                is CameraViewState.ToggleMasks -> {
                    invalidateOverlayViews(newState.states)
                    cameraOverlayBinding.cameraEffectsLabel.setText(R.string.label_camera_effects_mask)
                    showEffects()
                }
                is CameraViewState.ToggleColorEffects -> {
                    invalidateOverlayViews(newState.states)
                    cameraOverlayBinding.cameraEffectsLabel.setText(R.string.label_camera_effects_luts)
                    showEffects()
                }
                is CameraViewState.PipSettingsOpen -> {
                    invalidateOverlayViews(newState.states)
                }
                is CameraViewState.SpeedOptionsOpen -> {
                    // Unlike the other open states, SpeedOptionsOpen leaves overlay visibility as
                    // it was and only opens the picker.
                    showSpeedOptions(true)
                }
                is CameraViewState.TimerOpen -> {
                    invalidateOverlayViews(newState.states)
                }
                is CameraViewState.RecordingVideo -> {
                    // Repeated RecordingVideo states start the record-button animation only once
                    // per recording, and the recording only when the state changes to it; the
                    // overlay refresh runs on every assignment.
                    if (!isVideoRecording) {
                        isVideoRecording = true
                        recordingAnimationProvider?.setRecordingVideoState(
                            CameraRecordingAnimationProvider.VideoState.StartRecord(
                                actionCallback?.maxDurationMs ?: 0L,
                                actionCallback?.availableDurationMs ?: 0L
                            )
                        )
                    }
                    if (field !is CameraViewState.RecordingVideo) actionCallback?.onStartRecording()
                    invalidateOverlayViews(newState.states)
                }
                is CameraViewState.RecordingWithTimerVideo -> {
                    // Unlike RecordingVideo, this branch has no guard, so each assignment restarts
                    // the record animation and replays the countdown.
                    isVideoRecording = true
                    recordingAnimationProvider?.setRecordingVideoState(
                        CameraRecordingAnimationProvider.VideoState.StartRecord(
                            actionCallback?.maxDurationMs ?: 0L,
                            actionCallback?.availableDurationMs ?: 0L
                        )
                    )
                    // forVideo = true makes the countdown's end call onFinishVideoCountdown
                    // instead of moving the photo button to CountdownCapture.
                    playTimerAnimation(true, newState.timerEntry)
                    invalidateOverlayViews(newState.states)
                }
                is CameraViewState.CapturingPhoto -> {
                    isPhotoCapturing = true
                    recordingAnimationProvider?.setRecordingPhotoState(CameraRecordingAnimationProvider.PhotoState.Capture)
                    invalidateOverlayViews(newState.states)
                }
                is CameraViewState.CapturingWithTimerPhoto -> {
                    isPhotoCapturing = true
                    // Countdown is the button's look during the timer. The timer listener switches
                    // it to CountdownCapture when the countdown animation ends.
                    recordingAnimationProvider?.setRecordingPhotoState(CameraRecordingAnimationProvider.PhotoState.Countdown)
                    playTimerAnimation(false, newState.timerEntry)
                    invalidateOverlayViews(newState.states)
                }
                is CameraViewState.Normal -> {
                    invalidateOverlayViews(newState.states)
                    // This undo step is keyed on the previous state. Returning to Normal from any
                    // state not listed here leaves panels and providers as they are.
                    when (field) {
                        is CameraViewState.ApplyingBeauty -> hideBeautyIntensity()
                        is CameraViewState.ToggleMasks,
                        is CameraViewState.ToggleColorEffects -> hideEffects()
                        is CameraViewState.SpeedOptionsOpen -> showSpeedOptions(false)
                        is CameraViewState.CapturingPhoto -> {
                            isPhotoCapturing = false
                            recordingAnimationProvider?.setRecordingPhotoState(CameraRecordingAnimationProvider.PhotoState.Idle)
                        }
                        is CameraViewState.CapturingWithTimerPhoto -> {
                            timerAnimationProvider?.cancel()
                            isPhotoCapturing = false
                            recordingAnimationProvider?.setRecordingPhotoState(CameraRecordingAnimationProvider.PhotoState.StopCountdown)
                            recordingAnimationProvider?.setRecordingPhotoState(CameraRecordingAnimationProvider.PhotoState.Idle)
                        }
                        is CameraViewState.RecordingVideo -> {
                            isVideoRecording = false
                            recordingAnimationProvider?.setRecordingVideoState(CameraRecordingAnimationProvider.VideoState.StopRecord)
                        }
                        is CameraViewState.RecordingWithTimerVideo -> {
                            timerAnimationProvider?.cancel()
                            isVideoRecording = false
                            recordingAnimationProvider?.setRecordingVideoState(CameraRecordingAnimationProvider.VideoState.StopRecord)
                            // invalidateOverlayViews hides the interval button while
                            // isVideoRecording is true, so it is re-evaluated here once the timed
                            // recording is marked as over.
                            invalidateIntervalButton()
                        }
                        else -> Unit
                    }
                }
                else -> Unit
            }
            // Stored last on purpose; the branches above rely on field still being the old state.
            field = newState
        }

    /**
     * Handed to the host, which feeds it remaining milliseconds. The label changes only while
     * supportRemainingTime is true, and it becomes empty when no timeline formatter is set.
     */
    var remainingTimeListener: (Long) -> Unit = { millis ->
        if (supportRemainingTime) {
            onRemainingTimeUpdateBehaviour(millis)
        }
    }

    /**
     * Switching mode re-runs every invalidation that depends on Video versus Photo. The initial
     * Video value is stored without these calls.
     */
    var recordMode: RecordMode = RecordMode.Video
        set(value) {
            field = value
            invalidateSpeedView()
            invalidateMicrophoneView()
            invalidateIntervalButton()
            invalidateRecordButton()
            invalidateMusicButton()
        }

    /**
     * Wall-clock time of the last ACTION_DOWN on the record button, or NOT_TRACKED_CLICK_TIME (-1)
     * after a recording animation ends. recognizePlayClick measures from it.
     */
    private var playClickedAt = NOT_TRACKED_CLICK_TIME
    /**
     * Last raw Y used for drag zoom. It starts at the button's top edge on each ACTION_DOWN and
     * moves with each accepted zoom step.
     */
    private var prevY = 0f

    /**
     * Reused for every hit test in onInterceptTouchEvent, so no Rect is allocated per touch event.
     */
    private val utilRect = Rect()
    internal val effectsAdapter = CheckableArEffectsAdapter(R.layout.item_camera_effect)
    private var imageLoader: ImageLoader? = null
    private var timerActionProvider: CameraTimerActionProvider? = null
    private var timerAnimationProvider: CameraTimerAnimationProvider? = null
    private var timerUpdateProvider: CameraTimerUpdateProvider? = null
    private var timerStateProvider: CameraTimerStateProvider? = null
    private lateinit var actionHandler: ActionHandler
    private var durationFormatter: DurationFormatter? = null
    private var timelineDurationFormatter: DurationFormatter? = null
    private var recordingAnimationProvider: CameraRecordingAnimationProvider? = null
    /**
     * A single listener instance serves every countdown, so only one timer is tracked at a time,
     * and playTimerAnimation sets isForVideo before each run. Start, update and end drive
     * timerUpdateProvider, and both the end and cancel paths finish in resetTimerAnimationState.
     */
    private val startTimerAnimatorListener = object : AnimatorCallback {

        var isForVideo = true

        // Detaches this listener from the provider, hides the timer container and finishes the
        // update provider, so no countdown UI is left behind.
        private fun resetTimerAnimationState() {
            timerAnimationProvider?.setCallback(null)
            cameraOverlayBinding.cameraOverlayTimerContainer.let {
                it.visibility = View.INVISIBLE
            }
            timerUpdateProvider?.finish()
        }

        override fun onAnimationStart(animation: Animator) {
            timerUpdateProvider?.start()
        }

        override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
            timerUpdateProvider?.start()
        }

        // Photo countdowns end by moving the record button to CountdownCapture; onTakePhoto is
        // sent later from the provider's end-of-picture callback registered in
        // setRecordingAnimationProvider, not from here. Video countdowns notify the host directly.
        override fun onAnimationEnd(animation: Animator) {
            timerAnimationProvider?.pause()
            if (!isForVideo) {
                recordingAnimationProvider?.setRecordingPhotoState(CameraRecordingAnimationProvider.PhotoState.CountdownCapture)
            } else {
                actionCallback?.onFinishVideoCountdown()
            }
            resetTimerAnimationState()
        }

        // Cancelling skips both the capture step and the video notification, and only clears the
        // countdown UI.
        override fun onAnimationCancel(animation: Animator) {
            resetTimerAnimationState()
        }

        override fun onAnimationUpdate(animation: Animator) {
            timerUpdateProvider?.update()
        }

    }

    /**
     * Defaults to true and is replaced in init by the icon_camera_switch_animate attribute. When
     * false, the switch icon keeps its rotation on facing changes.
     */
    private var animateCameraSwitch = true

    /**
     * With a [CheckableGalleryAdapter] we show small preview thumbnails for background effects.
     */
    private fun getBgEffectsAdapter(): CheckableGalleryAdapter {
        // Reuses the adapter already attached to the background list. Otherwise it builds a new
        // adapter that forwards the tapped resource's data to onGalleryThumbSelected; that adapter
        // is attached only when setupWithContent assigns it.
        return layoutBgEffectBinding.bgEffectGalleryListView.adapter as? CheckableGalleryAdapter
            ?: CheckableGalleryAdapter(imageLoader, durationFormatter) { resource ->
                actionCallback?.onGalleryThumbSelected(resource.data)
            }
    }
    /**
     * Store scroll listener to avoid object created every time.
     */
    private val galleryScrollListener by lazy(LazyThreadSafetyMode.NONE) {
        // Created on first use without synchronization, so it should only be touched from one
        // thread. After each scroll it reports the first and last visible positions, for example
        // 3..7, so the host can check the resources in that window. A list without a
        // LinearLayoutManager reports nothing.
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                actionCallback?.validateResources(
                    IntRange(
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition()
                    )
                )
            }
        }
    }
    /**
     * Points into the included background-effect layout of cameraOverlayBinding and is set in
     * init.
     */
    lateinit var layoutBgEffectBinding: LayoutBgEffectBinding


    private val isDurationListEmpty: Boolean
        get() = durationsList.isEmpty()
    lateinit var viewCameraConfigViewerBinding: ViewCameraConfigViewerBinding
    /**
     * Each icon array holds the off icon first and the on icon second. They are read from styled
     * attributes in init, fall back to the core default icon, and are indexed by a Boolean's
     * intValue() in the invalidate methods.
     */
    private val maskResourcesArray: IntArray
    private val beautyResourcesArray: IntArray
    private val flashLightResourcesArray: IntArray
    private val pipResourcesArray: IntArray
    private val musicResourcesArray: IntArray
    private val switchResourcesArray: IntArray
    private val colorEffectResourcesArray: IntArray
    private val muteMicResourcesArray: IntArray
    /**
     * Filled in init for X05, X1, X2 and X3 only. Any other speed finds no icon, and
     * setRecordingSpeedIcon then leaves the button unchanged.
     */
    private val speedRecordingResourcesMap: MutableMap<CameraSpeed, Int> = mutableMapOf()
    private val speedRecordingResourcesSelectedMap: MutableMap<CameraSpeed, Int> = mutableMapOf()
    private val removeLastPieceIconRes: Int
    private val galleryEmptyRes: Int
    /**
     * Defaults to 0 when the attribute is missing.
     */
    private val galleryBackgroundRes: Int
    /**
     * Corner radius of the gallery thumbnail in pixels; 0 when the attribute is unset.
     */
    private val iconGalleryRadius: Float
    private val musicIconPosition: MusicIconPosition
    /**
     * Read from icon_music_show_track_name. When false, setTrackName leaves the icon's description
     * and subtitle untouched.
     */
    private val showTrackName: Boolean

    private val effectConfigParser = EffectConfigParser()

    /**
     * Background for the first speed picker item only, with a rounded drawable as the default.
     */
    private val speedFirstBackgroundRes: Int
    /**
     * Attached only while the beauty panel is shown and detached when it hides, so progress
     * changes at other times send no intensity. EffectConfigParser turns the progress into the
     * intensity value, while the label shows the raw progress through the number_percent string,
     * e.g. progress 40 is shown as 40.
     */
    val beautySeekbarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            val intensity = effectConfigParser.calculateIntensityValue(progress)
            actionCallback?.onBeautyIntensityChanged(intensity)
            cameraOverlayBinding.intensityValue.text = context.getString(R.string.number_percent, progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // do nothing
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // do nothing
        }
    }
    /**
     * Host switch. When false, the LUT intensity row stays hidden even for a LUT effect list.
     */
    var isLutIntensityEnabled = false

    /**
     * Enabling resets the seek bar to half its max, and disabling parks it at max. With a max of
     * 100 that is 50 or 100, which the LUT listener reports as 0.5 or 1.0 whenever the value
     * actually changes.
     */
    internal fun enableLutProgress(enable: Boolean) {
        cameraOverlayBinding.lutIntensityValue.isEnabled = enable
        cameraOverlayBinding.lutIntensitySeekBar.isEnabled = enable
        cameraOverlayBinding.lutIntensitySeekBar.progress =
            if (enable) cameraOverlayBinding.lutIntensitySeekBar.max / 2 else cameraOverlayBinding.lutIntensitySeekBar.max
    }


    /**
     * While an effects list, the beauty intensity or the speed picker is open,
     * a touch outside of it closes it.
     * */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // During a photo capture the view never intercepts, so touches reach the children
        // normally.
        if (isPhotoCapturing) {
            return super.onInterceptTouchEvent(event)
        }
        if (event != null) {
            // With an effects or beauty panel open, the switch and flashlight buttons stay usable.
            // Their bounds are global rects, tested against raw screen coordinates.
            if (cameraViewState is CameraViewState.ToggleColorEffects || cameraViewState is CameraViewState.ToggleMasks || cameraViewState is CameraViewState.ApplyingBeauty) {
                cameraOverlayBinding.cameraOverlaySwitchBtn.getGlobalVisibleRect(utilRect)
                if (utilRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    return super.onInterceptTouchEvent(event)
                }
                cameraOverlayBinding.cameraOverlayFlashlightBtn.getGlobalVisibleRect(utilRect)
                if (utilRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    return super.onInterceptTouchEvent(event)
                }
                // getHitRect is in this view's coordinates, so the panel test uses event.x and
                // event.y rather than raw coordinates.
                if (cameraViewState is CameraViewState.ApplyingBeauty) {
                    cameraOverlayBinding.beautyIntensityParentView.getHitRect(utilRect)
                } else {
                    cameraOverlayBinding.cameraEffectsParentView.getHitRect(utilRect)
                }
                // A touch outside the open panel closes it through the close view's click handler
                // and is consumed, so nothing underneath receives it. The test runs for every
                // event type that reaches here.
                if (!utilRect.contains(event.x.toInt(), event.y.toInt())) {
                    cameraOverlayBinding.cameraOverlayCloseView.performClick()
                    return true
                }
                return super.onInterceptTouchEvent(event)
            }
        }
        // The speed picker closes the same way on any touch outside its global bounds.
        if (event != null && cameraViewState is CameraViewState.SpeedOptionsOpen) {
            cameraOverlayBinding.cameraOverlaySpeedPickerParentView.getGlobalVisibleRect(utilRect)
            if (!utilRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                cameraOverlayBinding.cameraOverlayCloseView.performClick()
                return true
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Forwards to the gesture layer inside the overlay.
     */
    fun setCameraGestureCallback(callback: CameraGesturesView.CameraGestureCallback) {
        cameraOverlayBinding.cameraGesturesView.setCameraGestureCallback(callback)
    }


    /**
     * Starts the panel one full measured height below its resting place and slides it up over 250
     * ms, making it visible when the animation starts. A panel that was never measured has height
     * 0 and so starts in place.
     */
    private fun showEffects() {
        cameraOverlayBinding.cameraEffectsParentView.let { params ->
            params.translationY = 1.0f * params.measuredHeight
            animate(
                params.shiftToTopAnimator(),
                duration = 250L,
                onStart = {
                    params.visibility = VISIBLE
                }
            )
        }
    }

    /**
     * Slides the panel down and makes it INVISIBLE rather than GONE at the end. This keeps its
     * measured height for the next slide-in.
     */
    private fun hideEffects() {
        cameraOverlayBinding.cameraEffectsParentView.let { params ->
            animate(
                params.shiftToBottomAnimator(),
                duration = 250L,
                onEnd = {
                    cameraOverlayBinding.cameraEffectsParentView.visibility = View.INVISIBLE
                }
            )
        }
    }

    private fun showBeautyIntensity() {
        // The label is refreshed from the current progress before the listener is attached, so
        // opening the panel sends no intensity callback.
        cameraOverlayBinding.intensityValue.text = context.getString(
            R.string.number_percent,
            cameraOverlayBinding.intensitySeekBar.progress
        )
        cameraOverlayBinding.intensitySeekBar.setOnSeekBarChangeListener(beautySeekbarListener)
        cameraOverlayBinding.beautyIntensityParentView.let { params ->
            params.translationY = 1.0f * params.measuredHeight
            animate(
                params.shiftToTopAnimator(),
                duration = 250L,
                onStart = {
                    params.visibility = VISIBLE
                }
            )
        }
    }

    private fun hideBeautyIntensity() {
        // The listener is removed first, so the slide-out sends no further intensity values.
        cameraOverlayBinding.intensitySeekBar.setOnSeekBarChangeListener(null)
        cameraOverlayBinding.beautyIntensityParentView.let { params ->
            animate(
                params.shiftToBottomAnimator(),
                duration = 250L,
                onEnd = {
                    cameraOverlayBinding.beautyIntensityParentView.visibility = View.INVISIBLE
                }
            )
        }
    }

    /**
     * Hides the speed button's description while the picker is open and restores it on close.
     */
    private fun showSpeedOptionsBehaviour(show: Boolean) {
        if (show) {
            cameraOverlayBinding.cameraOverlaySpeedBtn.setDescriptionVisibility(false)
            cameraOverlayBinding.cameraOverlaySpeedPickerView.visibility = VISIBLE
        } else {
            cameraOverlayBinding.cameraOverlaySpeedPickerView.visibility = INVISIBLE
            cameraOverlayBinding.cameraOverlaySpeedBtn.setDescriptionVisibility(true)
        }
    }

    /**
     * Applies one OverlayViewsStates snapshot to every overlay control. Boolean fields become
     * VISIBLE or GONE, while recordingModeState, timelineRecorderState and closeState already hold
     * visibility values. Most controls simply copy their flag, but music and the interval button
     * also depend on other state.
     */
    private fun invalidateOverlayViews(viewsStates: OverlayViewsStates) {
        // The interval button is only hidden here, during recording; invalidateIntervalButton is
        // what shows it again.
        if (isVideoRecording) {
            cameraOverlayBinding.timeIntervalBtn.isVisible = false
        }
        cameraOverlayBinding.cameraOverlayRecordButtonContainer.visibility = if (viewsStates.recordBtnState) {
            VISIBLE
        } else {
            GONE
        }
        // The speed button and its picker container share speedState.
        cameraOverlayBinding.cameraOverlaySpeedBtn.visibility =
            if (viewsStates.speedState) VISIBLE else GONE
        cameraOverlayBinding.cameraOverlaySpeedPickerParentView.visibility =
            if (viewsStates.speedState) View.VISIBLE else View.GONE
        // A true musicState still defers to invalidateMusicButton, which may hide the icon because
        // of the mode or the support flags.
        if (viewsStates.musicState) {
            invalidateMusicButton()
        } else {
            musicIconView.isVisible = false
        }

        // The background and delete button follow the top music button. When the icon sits on the
        // left, init sets that button GONE, so both stay hidden in that layout.
        cameraOverlayBinding.cameraOverlayMusicTopBtnBackground.isVisible =
            cameraOverlayBinding.cameraOverlayMusicTopBtn.isVisible
        cameraOverlayBinding.cameraOverlayMusicDeleteBtn.visibility =
            if (cameraOverlayBinding.cameraOverlayMusicTopBtn.visibility == VISIBLE && trackApplied) {
                VISIBLE
            } else {
                GONE
            }
        cameraOverlayBinding.cameraOverlayMuteMicBtn.visibility =
            if (viewsStates.microphoneState) VISIBLE else GONE
        cameraOverlayBinding.cameraOverlayPipBtn.visibility =
            if (viewsStates.pipState) VISIBLE else GONE
        cameraOverlayBinding.recordModeTabLayout.visibility = viewsStates.recordingModeState
        // The FPS texts, debug button and exposure info all follow debugInfoState.
        cameraOverlayBinding.cameraOverlayCameraFpsView.visibility =
            if (viewsStates.debugInfoState) {
                VISIBLE
            } else {
                GONE
            }
        cameraOverlayBinding.cameraOverlayRenderFpsView.visibility =
            if (viewsStates.debugInfoState) {
                VISIBLE
            } else {
                GONE
            }
        cameraOverlayBinding.cameraOverlayDebugBtn.visibility =
            if (viewsStates.debugInfoState) {
                VISIBLE
            } else {
                GONE
            }
        cameraOverlayBinding.cameraOverlayExposureInfo.isVisible = viewsStates.debugInfoState
        cameraOverlayBinding.cameraOverlayTimerBtn.isVisible = viewsStates.timerState
        cameraOverlayBinding.cameraOverlaySwitchBtn.isVisible = viewsStates.cameraSwitchState
        cameraOverlayBinding.cameraOverlayFlashlightBtn.isVisible = viewsStates.flashlightState
        cameraOverlayBinding.cameraOverlayTimeLineRecorderView.visibility =
            viewsStates.timelineRecorderState
        cameraOverlayBinding.cameraOverlayBeautyBtn.isVisible = viewsStates.beautyState
        cameraOverlayBinding.cameraOverlayMasksBtn.isVisible = viewsStates.masksState
        cameraOverlayBinding.cameraOverlayColorEffectsBtn.isVisible = viewsStates.colorsState
        cameraOverlayBinding.cameraOverlayDeleteLastBtn.isVisible = viewsStates.deleteLastState
        cameraOverlayBinding.cameraOverlayGalleryBtn.isVisible = viewsStates.galleryState
        cameraOverlayBinding.cameraOverlayGalleryTv.isVisible = viewsStates.galleryState
        cameraOverlayBinding.cameraOverlayNextBtn.isVisible = viewsStates.nextState
        cameraOverlayBinding.cameraOverlayCloseView.visibility = viewsStates.closeState
        cameraOverlayBinding.cameraEffectsListContainerView.isVisible =
            viewsStates.effectsRecyclerState
        cameraOverlayBinding.intensityContainer.isVisible = viewsStates.intensitySeekBarState
    }

    /**
     * Re-applies every icon from the current flags. It is called once in init, after all icon
     * arrays are filled, because each invalidate method indexes them.
     */
    private fun invalidateState() {
        invalidateMusicIcon()
        invalidateBeautificationView()
        invalidateFlashlight()
        invalidatePipBtn()
        invalidateMaskEffectBtn()
        invalidateCameraFacingSwitcher()
        invalidateColorEffectBtn()
        invalidateMicrophoneView()
        invalidateSpeedView()
        invalidateRecordButton()
    }

    private fun invalidateIntervalButton() {
        // With supportsMaxDurationSwitcher false, this method never changes the button's
        // visibility.
        if (supportsMaxDurationSwitcher) {
            cameraOverlayBinding.timeIntervalBtn.isVisible = showTimeIntervalButton()
        }
    }

    private fun invalidateRecordButton() {
        // Returns the record button to its idle look for the current mode only.
        if (recordMode == RecordMode.Video) {
            recordingAnimationProvider?.setRecordingVideoState(CameraRecordingAnimationProvider.VideoState.Idle)
        } else {
            recordingAnimationProvider?.setRecordingPhotoState(CameraRecordingAnimationProvider.PhotoState.Idle)

        }
    }

    private fun invalidateMusicButton() {
        // If photos cannot carry audio but external music is supported, the icon shows only in
        // Video mode; otherwise it follows supportsExternalMusic. For example, with
        // supportsAudioForPhoto false and supportsExternalMusic true, Photo mode hides it.
        if (!supportsAudioForPhoto && supportsExternalMusic) {
            musicIconView.isVisible = recordMode == RecordMode.Video
        } else {
            musicIconView.isVisible = supportsExternalMusic
        }
        cameraOverlayBinding.cameraOverlayMusicTopBtnBackground.isVisible = musicIconView.isVisible
        cameraOverlayBinding.cameraOverlayMusicDeleteBtn.isVisible =
            musicIconView.isVisible && trackApplied
    }

    /**
     * Hides the music button.
     */
    fun hideMusicButton() {
        // Turns the support switch off and hides the icon. Later invalidations keep it hidden
        // until supportsExternalMusic is set back to true.
        supportsExternalMusic = false
        invalidateMusicButton()
    }

    private fun showTimeIntervalButton(): Boolean {
        // True only while nothing is recorded, PiP is unsupported and the mode is Video. For
        // example, after one recorded chunk it is false.
        return isDurationListEmpty && !supportsPip && recordMode == RecordMode.Video
    }

    private fun invalidateStateBehaviour() {
        // The delete-last button shows once a chunk exists and multi-records are supported. The
        // gallery shows while nothing is recorded and the next button shows otherwise. Next is
        // activated from isNextAvailable, or left inactive when there is no callback.
        cameraOverlayBinding.cameraOverlayDeleteLastBtn.isVisible =
            !isDurationListEmpty && supportsMultiRecords
        invalidateIntervalButton()
        showGalleryOrNextBtn(isDurationListEmpty)
        cameraOverlayBinding.cameraOverlayNextBtn.isActivated =
            actionCallback?.isNextAvailable ?: false
    }

    private fun onRemainingTimeUpdateBehaviour(remainingTimeMs: Long) {
        // Formats with the timeline formatter; the label becomes empty when no formatter is set.
        if (supportRemainingTime) {
            cameraOverlayBinding.cameraOverlayRemainingTime.text = timelineDurationFormatter?.format(remainingTimeMs).orEmpty()
        }
    }

    private fun showGalleryOrNextBtn(showGalleryBtn: Boolean) {
        // The gallery also needs supportsGallery, while the next button depends only on the
        // argument. So with supportsGallery false and nothing recorded, neither button shows.
        with(showGalleryBtn && supportsGallery) {
            cameraOverlayBinding.cameraOverlayGalleryBtn.setVisibleOrGoneWithAlpha(this)
            cameraOverlayBinding.cameraOverlayGalleryTv.setVisibleOrGoneWithAlpha(this)
            cameraOverlayBinding.cameraOverlayGalleryBtn.isClickable = this
        }
        cameraOverlayBinding.cameraOverlayNextBtn.setVisibleOrGoneWithAlpha(!showGalleryBtn)
    }

    private fun switchMusicIcon() {
        // Hides whichever music button is not at the configured position.
        when (musicIconPosition) {
            MusicIconPosition.LEFT -> {
                cameraOverlayBinding.cameraOverlayMusicTopBtn.visibility = GONE
            }

            MusicIconPosition.TOP -> {
                cameraOverlayBinding.cameraOverlayMusicBottomBtn.visibility = GONE
            }
        }
    }

    private fun alignIcons(titledImagePosition: TitledImageView.DescriptionPosition) {
        // Both guidelines get the same action-icon margin. Then a ConstraintSet cloned from the
        // root pins the bottom-left container to the left guideline and the top-right container to
        // the right one. Descriptions at the bottom keep the container's gravity, while any other
        // position, including the NONE default, also aligns it to START.
        val iconMargin = context.resources.getDimensionPixelSize(
            CoreR.dimen.camera_action_icon_start_margin
        )
        cameraOverlayBinding.guidelineRight.setGuidelineEnd(iconMargin)
        when (titledImagePosition) {
            TitledImageView.DescriptionPosition.BOTTOM -> {
                cameraOverlayBinding.guidelineLeft.setGuidelineBegin(iconMargin)
                val constraintSet = ConstraintSet()
                constraintSet.clone(cameraOverlayBinding.root as ConstraintLayout)
                constraintSet.connect(
                    cameraOverlayBinding.cameraOverlayLeftBottomIconsContainer.id,
                    ConstraintSet.START,
                    cameraOverlayBinding.guidelineLeft.id,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    cameraOverlayBinding.cameraOverlayTopRightIconsContainer.id,
                    ConstraintSet.END,
                    cameraOverlayBinding.guidelineRight.id,
                    ConstraintSet.END
                )
                constraintSet.applyTo(cameraOverlayBinding.root as ConstraintLayout)
            }
            else -> {
                cameraOverlayBinding.guidelineLeft.setGuidelineBegin(iconMargin)
                cameraOverlayBinding.cameraOverlayLeftBottomIconsContainer.gravity =
                    Gravity.START
                val constraintSet = ConstraintSet()
                constraintSet.clone(cameraOverlayBinding.root as ConstraintLayout)
                constraintSet.connect(
                    cameraOverlayBinding.cameraOverlayLeftBottomIconsContainer.id,
                    ConstraintSet.START,
                    cameraOverlayBinding.guidelineLeft.id,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    cameraOverlayBinding.cameraOverlayTopRightIconsContainer.id,
                    ConstraintSet.END,
                    cameraOverlayBinding.guidelineRight.id,
                    ConstraintSet.END
                )
                constraintSet.applyTo(cameraOverlayBinding.root as ConstraintLayout)
            }
        }
    }

    fun setCameraInfoText(text: String) {
        viewCameraConfigViewerBinding.cameraConfigViewerText.text = text
    }

    fun setActionPerIntervalHandler(actionHandler: ActionHandler) {
        // Must be called before the first record-button touch, because the lateinit handler is
        // read on ACTION_DOWN and ACTION_UP.
        this.actionHandler = actionHandler
    }

    fun startRecordingAnimation() {
        // Starts the timeline with the host's available duration, or 0 without a callback, and
        // resumes the button animation.
        cameraOverlayBinding.cameraOverlayTimeLineRecorderView.start(actionCallback?.availableDurationMs ?: 0L)
        recordingAnimationProvider?.animateResumeRecording()
    }

    fun setRecordingAnimationProvider(recordingAnimationProvider: CameraRecordingAnimationProvider) {
        // Replaces whatever view the record container held with the provider's view, then wires
        // the provider's callbacks. The touch listener returns false, so the provider view still
        // gets its own touch handling after handlePlayButtonTouchEvent.
        this.recordingAnimationProvider = recordingAnimationProvider
        recordingAnimationProvider.provideView(context).let { view ->
            view.setOnTouchListener { playBtnView, event ->
                handlePlayButtonTouchEvent(playBtnView, event)
                false
            }
            with(cameraOverlayBinding.cameraOverlayRecordButtonContainer) {
                removeAllViews()
                addView(view)
            }
        }
        recordingAnimationProvider.setOnStartRecordingAnimationCallback {
            isVideoRecording = true
        }

        // When a recording animation ends, the button goes idle and recording is marked as over.
        // The press stamp is also reset, so recognizePlayClick reports false until the next
        // ACTION_DOWN.
        recordingAnimationProvider.setOnEndRecordingAnimationCallback { _ ->
            recordingAnimationProvider.setRecordingVideoState(CameraRecordingAnimationProvider.VideoState.Idle)
            isVideoRecording = false
            playClickedAt = NOT_TRACKED_CLICK_TIME
        }

        recordingAnimationProvider.setOnEndTakenPictureAnimationCallback {
            actionCallback?.onTakePhoto()
        }
    }

    fun setTimerAnimationProvider(timerAnimationProvider: CameraTimerAnimationProvider) {
        // Each call adds the provider's view to the timer container without removing earlier
        // views.
        this.timerAnimationProvider = timerAnimationProvider
        timerAnimationProvider.provideView(context).let { view ->
            cameraOverlayBinding.cameraOverlayTimerContainer.addView(view)
        }
    }

    fun setTimerUpdateProvider(timerUpdateProvider: CameraTimerUpdateProvider) {
        this.timerUpdateProvider = timerUpdateProvider
    }

    fun setTimerActionProvider(timerActionProvider: CameraTimerActionProvider) {
        this.timerActionProvider = timerActionProvider
    }

    fun setTimerStateProvider(timerStateProvider: CameraTimerStateProvider) {
        this.timerStateProvider = timerStateProvider
    }

    private fun animateIconByFacing(newFacing: Facing) {
        // Front rotates the switch icon to -180 degrees and back rotates it to 0, over 300 ms.
        // ViewPropertyAnimator starts by itself, and any other Facing returns before a rotation is
        // set.
        val animator = cameraOverlayBinding.cameraOverlaySwitchBtn.imageView.animate()
        val rotation: Float
        when (newFacing) {
            Facing.FRONT -> {
                rotation = ROTATION_FACING_FRONT
            }
            Facing.BACK -> {
                rotation = ROTATION_FACING_BACK
            }
            else -> return
        }

        animator.rotation(rotation)
        animator.setDuration(DURATION_CHANGE_FACING)
    }

    fun setImageLoader(imageLoader: ImageLoader) {
        // The same loader serves the gallery thumbnail and any background adapter built after this
        // call.
        this@CameraOverlayView.imageLoader = imageLoader
        effectsAdapter.setImageLoader(imageLoader)
    }

    fun setTimeLineDurationFormatter(formatter: DurationFormatter) {
        this@CameraOverlayView.timelineDurationFormatter = formatter
    }

    fun setDurationFormatter(formatter: DurationFormatter) {
        this@CameraOverlayView.durationFormatter = formatter
    }

    fun setTimeLineMode(timeLineMode: TimeLineRecorderView.TimeLineMode) {
        cameraOverlayBinding.cameraOverlayTimeLineRecorderView.setTimeLineMode(timeLineMode)
    }

    fun onVideoRecordingFinished(data: List<Long>) {
        // Resetting videoRecordingProgress also pushes 0 to the timeline. The timeline then takes
        // the last entry of data, or 0 for an empty list.
        videoRecordingProgress = 0
        cameraOverlayBinding.cameraOverlayTimeLineRecorderView.adjustRecordedTime(
            data.lastOrNull() ?: 0L
        )
    }

    fun setVideoDurations(videoDurations: List<Long>) {
        // Replaces the whole list and refreshes the controls that depend on it. Music stays
        // enabled only while nothing is recorded.
        durationsList.clear()
        durationsList.addAll(videoDurations)
        invalidateStateBehaviour()
        setMusicEnabled(isDurationListEmpty)
    }

    fun setCameraFacing(newFacing: Facing) {
        // Only the back camera allows the flashlight. Switching to the front hides the button but
        // keeps flashlightEnabled as it was.
        isCameraFacingBack = newFacing == Facing.BACK
        allowedFlashlight(isCameraFacingBack)
        if (animateCameraSwitch){
            animateIconByFacing(newFacing)
        }
        cameraOverlayBinding.cameraOverlaySwitchBtn.contentDescription =
            context.getString(if (isCameraFacingBack) R.string.camera_mode_back else R.string.camera_mode_front)
        invalidateCameraFacingSwitcher()
    }

    private fun allowedFlashlight(allowed: Boolean) {
        flashlightAllowed = allowed
        invalidateFlashlight()
    }

    fun enableFlashlight(enabled: Boolean) {
        // Ignored while the flashlight is not allowed, so a request made on the front camera is
        // dropped rather than stored.
        if (!flashlightAllowed) return
        flashlightEnabled = enabled
        invalidateFlashlight()
    }

    fun setMuteMicEnabled(enabled: Boolean) {
        // Sets the icon and activated state directly; visibility is left to
        // invalidateMicrophoneView.
        muteMicEnabled = enabled

        cameraOverlayBinding.cameraOverlayMuteMicBtn.setImageResource(muteMicResourcesArray[enabled.intValue()])
        cameraOverlayBinding.cameraOverlayMuteMicBtn.isActivated = enabled
    }

    fun allowMicInteraction(allowing: Boolean) {
        // Blocks taps and dims the button to 30% opacity without changing its icon or state.
        with(cameraOverlayBinding.cameraOverlayMuteMicBtn) {
            isClickable = allowing
            alpha = if (allowing) 1.0f else 0.3f
        }
    }

    fun enableBeautification(enabled: Boolean) {
        beautyEnabled = enabled
        invalidateBeautificationView()
    }

    fun markDeletableEntry() {
        cameraOverlayBinding.cameraOverlayTimeLineRecorderView.markDeletableEntry()
    }

    fun resetDeletableEntry() {
        cameraOverlayBinding.cameraOverlayTimeLineRecorderView.resetDeletableEntry()
    }

    fun setMaskApplied(applied: Boolean) {
        maskApplied = applied
        invalidateMaskEffectBtn()
    }

    fun enableExposure(value: Boolean) {
        cameraOverlayBinding.cameraGesturesView.setExposureGestureEnabled(value)
    }

    fun toggleBackgroundSeparationUI(show: Boolean) {
        // Showing checks storage permissions each time and sets up either the content or the
        // permission button. Hiding only sets the container GONE.
        layoutBgEffectBinding.cameraOverlayEffectBgContainer.visibility = if (show) VISIBLE else GONE
        if (show) {
            val hasRequiredPermissions =
                context.permissionsGranted(getPermissionsForStorage())
            setupBackgroundMaskContainer(hasGalleryPermission = hasRequiredPermissions)
        }
    }

    fun setBackgroundMaskThumbs(resources: List<CheckableSimpleGalleryResource>) {
        // An empty list shows the empty text instead of the list. In both cases the loading
        // indicator is hidden.
        layoutBgEffectBinding.bgEffectGalleryListView.isVisible = resources.isNotEmpty()
        layoutBgEffectBinding.bgEffectEmptyTextView.isVisible = resources.isEmpty()
        layoutBgEffectBinding.bgEffectTrobber.isVisible = false
        getBgEffectsAdapter().submitList(resources)
    }

    /**
     * Check if container should be connected with permission asking or with content.
     */
    fun setupBackgroundMaskContainer(hasGalleryPermission: Boolean) {
        if (hasGalleryPermission) {
            setupWithContent()
        } else {
            setupWithPermissionBtn()
        }
    }

    private fun setupWithContent() {
        // Shows the loading indicator and sets up a horizontal list with the gallery adapter and
        // scroll listener, then asks the host for resources. setBackgroundMaskThumbs is the method
        // that hides the indicator again.
        layoutBgEffectBinding.apply {
            bgEffectGalleryPermissionBtn.isVisible = false
            bgEffectHintView.text = context.getString(R.string.background_effect_list_hint)
            bgEffectOpenGalleryBtn.isVisible = true
            bgEffectTrobber.isVisible = true
            val adapter = getBgEffectsAdapter()
            bgEffectGalleryListView.apply {
                layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL, false
                )
                this.adapter = adapter
                addOnScrollListener(galleryScrollListener)
                itemAnimator = null
            }
            this@CameraOverlayView.actionCallback?.onRequestResourcesForBackground()
        }

    }

    private fun setupWithPermissionBtn() {
        // Shows only the permission button and its hint; the list, empty text, gallery button and
        // indicator are hidden.
        layoutBgEffectBinding.apply {
            bgEffectGalleryPermissionBtn.isVisible = true
            bgEffectGalleryListView.isVisible = false
            bgEffectEmptyTextView.isVisible = false
            bgEffectOpenGalleryBtn.isVisible = false
            bgEffectTrobber.isVisible = false
            bgEffectHintView.text =
                context.getString(R.string.background_effect_list_permission)
        }
    }

    fun setColorEffectApplied(applied: Boolean) {
        colorEffectApplied = applied
        invalidateColorEffectBtn()
    }

    fun setRecordingSpeedIcon(speed: CameraSpeed) {
        selectedCameraSpeed = speed
        // The selected icon set is used while the picker is open. The button counts as activated
        // for any speed other than CameraSpeed.DEFAULT.
        val iconResId = if (speedOptionsShown) {
            speedRecordingResourcesSelectedMap[speed]
        } else {
            speedRecordingResourcesMap[speed]
        }
        iconResId?.let {
            cameraOverlayBinding.cameraOverlaySpeedBtn.setImageResource(iconResId)
            cameraOverlayBinding.cameraOverlaySpeedBtn.isActivated = speed != CameraSpeed.DEFAULT
        }
    }

    private fun showSpeedOptions(show: Boolean) {
        // speedOptionsShown is stored before the icon is re-applied, so setRecordingSpeedIcon
        // picks the map that matches the new picker state. Nothing is re-applied until a speed has
        // been set once.
        showSpeedOptionsBehaviour(show)
        speedOptionsShown = show
        selectedCameraSpeed?.let {
            setRecordingSpeedIcon(it)
        }
    }

    /**
     * The track name and subtitle are shown on the music icon only if [showTrackName] is set in xml.
     * If the music icon can't show a subtitle, the subtitle is appended to the track name.
     * */
    fun setTrackName(trackName: String?, trackSubtitle: String?) {
        musicTrackName = trackName

        if (showTrackName) {
            var subtitle = trackSubtitle
            if (trackName != null && subtitle != null) {
                musicIconView.setDescriptionGravity(Gravity.START)
                // For example, name "Song" and subtitle "Artist" on an icon without a subtitle
                // slot give the description "Song - Artist" and an empty subtitle. An empty
                // subtitle leaves just "Song".
                if (!musicIconView.subtitleAvailable) {
                    musicTrackName = trackName
                    if (subtitle.isNotEmpty()) {
                        musicTrackName = "$musicTrackName - $subtitle"
                    }
                    subtitle = EMPTY_TEXT
                }
            }
            // A null name falls back to the control_description_music string.
            musicIconView.setDescription(
                musicTrackName ?: context.getString(R.string.control_description_music)
            )
            musicIconView.setSubtitle(subtitle ?: EMPTY_TEXT)
        }

        // This runs even when showTrackName is false, so the icon's on/off state always follows
        // whether a track name is set.
        invalidateMusicIcon()
    }

    fun setTrackDeleteVisibility(flag: Boolean) {
        trackApplied = flag
        cameraOverlayBinding.cameraOverlayMusicDeleteBtn.isVisible =
            cameraOverlayBinding.cameraOverlayMusicTopBtn.isVisible && flag
    }

    private fun setMusicEnabled(enabled: Boolean) {
        // Music controls are dimmed, not hidden, once a chunk is recorded.
        musicIconView.setEnabledAlfa(enabled)
        cameraOverlayBinding.cameraOverlayMusicDeleteBtn.setEnabledAlfa(enabled)
    }

    fun prepareGalleryIconWithLastResource(filePath: Uri) {
        cameraOverlayBinding.cameraOverlayGalleryBtn.apply {
            setImageBackgroundResource(galleryBackgroundRes)
            // The radius is truncated to whole pixels, e.g. 12.7 becomes 12.
            imageLoader?.loadImage(
                imageView = imageView,
                url = filePath,
                cornerRadiusPx = iconGalleryRadius.toInt()
            )
            setContentDescription(CoreR.string.titled_image_icon_cd_resource)
        }
    }

    fun prepareEmptyGalleryIcon() {
        cameraOverlayBinding.cameraOverlayGalleryBtn.apply {
            // Clearing the background drops any frame set for a loaded thumbnail.
            background = null
            setImageResource(galleryEmptyRes)
            setContentDescription(CoreR.string.titled_image_icon_cd_empty)
        }
    }

    fun deleteVideoRecordedEntries() {
        cameraOverlayBinding.cameraOverlayTimeLineRecorderView.clear()
    }

    fun showEffects(newEffects: List<CheckableArEffect>, isCameraViewStateChanged: Boolean) {
        // The list counts as LUT effects when its first effect has typeId 1000, and the LUT
        // intensity row then shows if isLutIntensityEnabled is true. An empty list is never
        // treated as LUT effects.
        val isLutEffects = newEffects.firstOrNull()?.arEffect?.typeId == 1000
        cameraOverlayBinding.lutIntensityContainer.visibility =
            if (isLutEffects && isLutIntensityEnabled) VISIBLE else GONE
        effectsAdapter.submitList(newEffects) {
            // Runs after the adapter commits the list, inside whenStateAtLeast(CREATED). The LUT
            // seek bar is enabled only when the checked item is past index 0: a check at 2 enables
            // it, while a check at 0, or none, disables it.
            whenStateAtLeast(Lifecycle.State.CREATED) {
                scrollToEffect(newEffects, isCameraViewStateChanged)
                if (isLutEffects) {
                    enableLutProgress(newEffects.indexOfFirst { it.checked } > 0)
                }
            }
        }
    }

    /**
     * Scrolls the effects list to the checked effect.
     **/
    internal fun scrollToEffect(
        effectsList: List<CheckableArEffect>,
        isCameraViewStateChanged: Boolean
    ) {
        // With the checked effect at index 4, the list scrolls to 4. A checked effect at index 0
        // scrolls only when isCameraViewStateChanged is true.
        val selectedEffect = effectsList.find { checkableEffect -> checkableEffect.checked }
        val selectedEffectPosition = if (selectedEffect == null) -1
        else {
            effectsList.indexOf(selectedEffect)
        }

        if (selectedEffectPosition > 0 || isCameraViewStateChanged) {
            cameraOverlayBinding.cameraEffectsRv.scrollToPosition(selectedEffectPosition)
        }
    }

    fun getEffectTypeId(): Int? = effectsAdapter.typeId

    /** The recording stopped at the length limit: the record button ends its recording. */
    fun handleRecordingLengthLimitReached() {
        recordingAnimationProvider?.setRecordingVideoState(CameraRecordingAnimationProvider.VideoState.StopRecord)
    }

    fun clearEffects() {
        effectsAdapter.clear()
    }

    fun setCameraFps(fps: Int) {
        // Debug text, shown only while debugInfoState is set.
        cameraOverlayBinding.cameraOverlayCameraFpsView.text = "Camera fps: $fps"
    }

    fun setRenderFps(fps: Int) {
        cameraOverlayBinding.cameraOverlayRenderFpsView.text = "Render fps: $fps"
    }

    fun setExposureInfo(iso: Int, expositionTimeMs: Int) {
        cameraOverlayBinding.cameraOverlayExposureInfo.text =
            "Iso=${iso}  ${expositionTimeMs}ms"
        // The frame budget is 1000 / 30 = 33 ms with integer division. For example, 40 ms turns
        // the text magenta, while 20 ms keeps it yellow.
        cameraOverlayBinding.cameraOverlayExposureInfo.setTextColor(
            if (expositionTimeMs >= TimeUnit.SECONDS.toMillis(1) / FRAME_PER_SECOND)
                Color.MAGENTA
            else
                Color.YELLOW
        )
    }

    private fun invalidateMicrophoneView() {
        // The mute button shows only in Video mode, and only when supportsMuteMic is true.
        cameraOverlayBinding.cameraOverlayMuteMicBtn.setImageResource(muteMicResourcesArray[muteMicEnabled.intValue()])
        cameraOverlayBinding.cameraOverlayMuteMicBtn.isActivated = muteMicEnabled
        cameraOverlayBinding.cameraOverlayMuteMicBtn.visibility =
            if (supportsMuteMic && recordMode == RecordMode.Video) {
                VISIBLE
            } else {
                GONE
            }
    }

    private fun invalidateSpeedView() {
        // PiP support hides the speed controls in every mode.
        val show = supportsSpeedRecording && !supportsPip && recordMode == RecordMode.Video

        cameraOverlayBinding.cameraOverlaySpeedBtn.isVisible = show
        cameraOverlayBinding.cameraOverlaySpeedPickerParentView.isVisible = show
    }

    private fun invalidateFlashlight() {
        cameraOverlayBinding.cameraOverlayFlashlightBtn.setImageResource(flashLightResourcesArray[flashlightEnabled.intValue()])
        cameraOverlayBinding.cameraOverlayFlashlightBtn.isActivated = flashlightEnabled
        // The button shows only on the back camera, and only with supportsFlashlight.
        cameraOverlayBinding.cameraOverlayFlashlightBtn.visibility =
            if (flashlightAllowed && supportsFlashlight) VISIBLE else GONE
    }

    private fun invalidateCameraFacingSwitcher() {
        // The back camera picks the on icon and the front camera picks the off icon.
        cameraOverlayBinding.cameraOverlaySwitchBtn.setImageResource(switchResourcesArray[isCameraFacingBack.intValue()])
    }

    private fun invalidateBeautificationView() {
        cameraOverlayBinding.cameraOverlayBeautyBtn.setImageResource(beautyResourcesArray[beautyEnabled.intValue()])
        cameraOverlayBinding.cameraOverlayBeautyBtn.isActivated = beautyEnabled
    }

    private fun invalidateMaskEffectBtn() {
        cameraOverlayBinding.cameraOverlayMasksBtn.setImageResource(maskResourcesArray[maskApplied.intValue()])
        cameraOverlayBinding.cameraOverlayMasksBtn.isActivated = maskApplied
    }

    private fun invalidateColorEffectBtn() {
        cameraOverlayBinding.cameraOverlayColorEffectsBtn.setImageResource(colorEffectResourcesArray[colorEffectApplied.intValue()])
        cameraOverlayBinding.cameraOverlayColorEffectsBtn.isActivated = colorEffectApplied
    }

    private fun invalidatePipBtn() {
        cameraOverlayBinding.cameraOverlayPipBtn.setImageResource(pipResourcesArray[pipEnabled.intValue()])
        cameraOverlayBinding.cameraOverlayPipBtn.isActivated = pipEnabled
    }

    private fun invalidateMusicIcon() {
        // The on icon is used whenever a track name is set, even if it is empty.
        musicIconView.setImageResource(musicResourcesArray[(musicTrackName != null).intValue()])
        setMusicEnabled(isDurationListEmpty)
        musicIconView.isActivated = musicTrackName != null
    }

    fun addRecordedDuration(duration: Long) {
        // The minimum chunk duration is 0 when there is no callback.
        cameraOverlayBinding.cameraOverlayTimeLineRecorderView.addDuration(
            duration,
            actionCallback?.minChunkDurationMs ?: 0L
        )
    }

    fun setCheckedEffectActionCallback(callback: CheckableArEffectsAdapter.ActionCallback) {
        effectsAdapter.setActionCallback(callback)
    }

    fun deleteLast() {
        cameraOverlayBinding.cameraOverlayTimeLineRecorderView.deleteLast()
    }

    fun setSpeed(speed: CameraSpeed) {
        // Selects the picker item whose tag is this speed; the tags are set in init.
        cameraOverlayBinding.cameraOverlaySpeedPickerView.setSelectedByTag(speed)
    }

    private fun handlePlayButtonTouchEvent(playBtnView: View, event: MotionEvent) {
        // Turns raw touches on the record button into host calls: press, release and upward drag
        // are handled separately, and other actions are ignored.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stamped on every press, also in Photo mode; recognizePlayClick measures the
                // press length from it.
                playClickedAt = System.currentTimeMillis()
                // In Video mode the press itself sends onVideoRecordingClick, gated by
                // actionHandler's interval check. Each accepted click re-arms that check by
                // storing elapsedRealtime.
                if (actionHandler.isLastTimeClickGreaterInterval) {
                    actionHandler.lastTimeClicked = SystemClock.elapsedRealtime()
                    if (recordMode == RecordMode.Video) {
                        actionCallback?.onVideoRecordingClick()
                    }
                }
                prevY = playBtnView.getLocationRect().top.toFloat()
            }
            MotionEvent.ACTION_UP -> {
                // Photo mode acts on release rather than on press, and skips the interval check.
                if (recordMode == RecordMode.Photo) {
                    actionCallback?.onPhotoCapturingClick()
                    return
                }

                // A release during recording sends another onVideoRecordingClick only if the press
                // lasted longer than 800 ms. For example, a press at t released at t+1200 sends
                // it, while a release at t+500 does not.
                if (isVideoRecording && !recognizePlayClick()) {
                    if (actionHandler.isLastTimeClickGreaterInterval) {
                        actionHandler.lastTimeClicked = SystemClock.elapsedRealtime()
                        actionCallback?.onVideoRecordingClick()
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging upward above the button while recording zooms. With prevY 900 and rawY
                // 850 the delta is 50, which is passed to CameraZoomHandler, and prevY moves to
                // 850 for the next step. Events with fewer than two historical samples are
                // skipped.
                if (isVideoRecording && event.historySize > 1 && event.rawY.toInt() < playBtnView.getLocationRect().top) {
                    val delta = prevY - event.rawY
                    CameraZoomHandler.calculateZoom(delta) { zoom ->
                        actionCallback?.onZoomChangedCallback(zoom)
                    }
                    prevY = event.rawY
                }
            }
        }
    }

    /**
     * True when a press is tracked and at most 800 ms of wall-clock time has passed since it.
     */
    private fun recognizePlayClick() = playClickedAt != NOT_TRACKED_CLICK_TIME &&
        System.currentTimeMillis() - playClickedAt <= DURATION_TO_RECOGNIZE_CLICK

    private fun playTimerAnimation(forVideo: Boolean, timerEntry: TimerEntry) {
        // Shows the countdown container and tells the shared listener whether the countdown is for
        // video before attaching it. Without a timer provider the container shows but no countdown
        // runs.
        cameraOverlayBinding.cameraOverlayTimerContainer.let {
            it.visibility = View.VISIBLE
        }
        startTimerAnimatorListener.isForVideo = forVideo
        timerAnimationProvider?.let { provider ->
            provider.setCallback(startTimerAnimatorListener)
            provider.animate(timerEntry)
        }
    }

    private fun cancelTimerAnimation() {
        timerAnimationProvider?.cancel()
    }

    fun setCameraCloseButton() {
        // Swaps the styled back icon for the close icon.
        cameraOverlayBinding.cameraOverlayCloseView.setImageResource(R.drawable.ic_camera_close)
    }

    /**
     * FRAME_PER_SECOND sets the 33 ms exposure threshold. ROTATION_FACING_FRONT and
     * ROTATION_FACING_BACK are the switch icon angles, reached over DURATION_CHANGE_FACING ms.
     */
    companion object {
        private const val EMPTY_TEXT = ""
        private const val DURATION_TO_RECOGNIZE_CLICK = 800L
        private const val NOT_TRACKED_CLICK_TIME = -1L
        private const val ROTATION_FACING_FRONT = -180f
        private const val ROTATION_FACING_BACK = 0f
        private const val DURATION_CHANGE_FACING = 300L
        private const val FRAME_PER_SECOND = 30
    }

    init {
        // Inflates the overlay and attaches it to this view. The background-effect and
        // config-viewer bindings come from layouts included in it.
        cameraOverlayBinding = ViewCameraOverlayBinding.inflate(LayoutInflater.from(ctx), this)
        layoutBgEffectBinding = cameraOverlayBinding.layoutBgEffect
        viewCameraConfigViewerBinding = cameraOverlayBinding.viewCameraConfigViewer

        // Lets children draw outside this view's bounds.
        clipChildren = false
        // Every attribute read below falls back to the core default icon, or to 0 where no default
        // exists, when the XML omits it.
        val typedArray = ctx.obtainStyledAttributes(
            attrs,
            R.styleable.CameraOverlayView
        )
        val defaultIcon = CoreR.drawable.ic_default
        val maskOn = typedArray.getResourceId(R.styleable.CameraOverlayView_icon_mask_on, defaultIcon)
        maskResourcesArray = intArrayOf(
            typedArray.getResourceId(R.styleable.CameraOverlayView_icon_mask_off, defaultIcon),
            maskOn
        )

        // Reads descriptionPosition from the theme's cameraActionButtonStyle, defaulting to NONE,
        // which alignIcons handles like any non-BOTTOM position.
        alignIcons(
            context.getIntFromOuterStyle(
                R.attr.cameraActionButtonStyle,
                CoreR.attr.descriptionPosition,
                TitledImageView.DescriptionPosition.NONE.id
            ).let { attr -> TitledImageView.DescriptionPosition.getFromId(attr) }
        )
        val beautyOn =
            typedArray.getResourceId(R.styleable.CameraOverlayView_icon_beauty_on, defaultIcon)
        beautyResourcesArray = intArrayOf(
            typedArray.getResourceId(R.styleable.CameraOverlayView_icon_beauty_off, defaultIcon),
            beautyOn
        )
        val flashlightOn =
            typedArray.getResourceId(R.styleable.CameraOverlayView_icon_flashlight_on, defaultIcon)
        flashLightResourcesArray = intArrayOf(
            typedArray.getResourceId(
                R.styleable.CameraOverlayView_icon_flashlight_off,
                defaultIcon
            ), flashlightOn
        )
        val pipOn = typedArray.getResourceId(R.styleable.CameraOverlayView_icon_pip_on, defaultIcon)
        pipResourcesArray = intArrayOf(
            typedArray.getResourceId(R.styleable.CameraOverlayView_icon_pip_off, defaultIcon),
            pipOn
        )
        val musicOn =
            typedArray.getResourceId(R.styleable.CameraOverlayView_icon_music_on, defaultIcon)
        musicResourcesArray = intArrayOf(
            typedArray.getResourceId(R.styleable.CameraOverlayView_icon_music_off, defaultIcon),
            musicOn
        )
        val switchOn = typedArray.getResourceId(
            R.styleable.CameraOverlayView_icon_camera_switch_on,
            defaultIcon
        )
        switchResourcesArray = intArrayOf(
            typedArray.getResourceId(
                R.styleable.CameraOverlayView_icon_camera_switch_off,
                defaultIcon
            ), switchOn
        )
        val colorEffectOn =
            typedArray.getResourceId(R.styleable.CameraOverlayView_icon_color_on, defaultIcon)
        colorEffectResourcesArray = intArrayOf(
            typedArray.getResourceId(R.styleable.CameraOverlayView_icon_color_off, defaultIcon),
            colorEffectOn
        )
        val muteMicOn =
            typedArray.getResourceId(R.styleable.CameraOverlayView_icon_mute_mic_on, defaultIcon)
        muteMicResourcesArray = intArrayOf(
            typedArray.getResourceId(R.styleable.CameraOverlayView_icon_mute_mic_off, defaultIcon),
            muteMicOn
        )

        val speeds0_5 = typedArray.getResourceId(
            R.styleable.CameraOverlayView_icon_recording_speed_x0_5,
            defaultIcon
        )
        val speeds1 = typedArray.getResourceId(
            R.styleable.CameraOverlayView_icon_recording_speed_x1,
            defaultIcon
        )
        val speeds2 = typedArray.getResourceId(
            R.styleable.CameraOverlayView_icon_recording_speed_x2,
            defaultIcon
        )
        val speeds3 = typedArray.getResourceId(
            R.styleable.CameraOverlayView_icon_recording_speed_x3,
            defaultIcon
        )
        val speeds0_5Selected = typedArray.getResourceId(
            R.styleable.CameraOverlayView_icon_recording_speed_x0_5_selected,
            defaultIcon
        )
        val speeds1Selected = typedArray.getResourceId(
            R.styleable.CameraOverlayView_icon_recording_speed_x1_selected,
            defaultIcon
        )
        val speeds2Selected = typedArray.getResourceId(
            R.styleable.CameraOverlayView_icon_recording_speed_x2_selected,
            defaultIcon
        )
        val speeds3Selected = typedArray.getResourceId(
            R.styleable.CameraOverlayView_icon_recording_speed_x3_selected,
            defaultIcon
        )
        speedRecordingResourcesMap[CameraSpeed.X05] = speeds0_5
        speedRecordingResourcesMap[CameraSpeed.X1] = speeds1
        speedRecordingResourcesMap[CameraSpeed.X2] = speeds2
        speedRecordingResourcesMap[CameraSpeed.X3] = speeds3
        speedRecordingResourcesSelectedMap[CameraSpeed.X05] = speeds0_5Selected
        speedRecordingResourcesSelectedMap[CameraSpeed.X1] = speeds1Selected
        speedRecordingResourcesSelectedMap[CameraSpeed.X2] = speeds2Selected
        speedRecordingResourcesSelectedMap[CameraSpeed.X3] = speeds3Selected

        val timerIcon = typedArray.getResourceId(R.styleable.CameraOverlayView_icon_timer, defaultIcon)
        cameraOverlayBinding.cameraOverlayTimerBtn.setImageResource(timerIcon)

        val cameraBack = typedArray.getResourceId(R.styleable.CameraOverlayView_icon_back, defaultIcon)
        cameraOverlayBinding.cameraOverlayCloseView.setImageResource(cameraBack)
        cameraOverlayBinding.viewCameraConfigViewer.cameraConfigViewerCloseView.setImageResource(
            cameraBack
        )

        removeLastPieceIconRes = typedArray.getResourceId(
            R.styleable.CameraOverlayView_icon_remove_last_piece,
            defaultIcon
        )
        cameraOverlayBinding.cameraOverlayDeleteLastBtn.setImageResource(removeLastPieceIconRes)

        galleryEmptyRes = typedArray.getResourceId(
            R.styleable.CameraOverlayView_icon_empty_gallery,
            defaultIcon
        )
        galleryBackgroundRes = typedArray.getResourceId(
            R.styleable.CameraOverlayView_icon_gallery_background,
            0
        )

        iconGalleryRadius =
            typedArray.getDimension(R.styleable.CameraOverlayView_icon_gallery_radius, 0f)
        val cameraTopFadeDrawable =
            typedArray.getResourceId(R.styleable.CameraOverlayView_camera_gradient_top, 0)
        // A 0 id means no gradient was configured, and the gradient view keeps its layout
        // visibility.
        if (cameraTopFadeDrawable != 0) {
            cameraOverlayBinding.cameraTopFadeGradient.let {
                it.setImageResource(cameraTopFadeDrawable)
                it.visibility = VISIBLE
            }
        }

        val cameraBottomFadeDrawable =
            typedArray.getResourceId(R.styleable.CameraOverlayView_camera_gradient_bottom, 0)
        if (cameraBottomFadeDrawable != 0) {
            cameraOverlayBinding.cameraBottomFadeGradient.let {
                it.setImageResource(cameraBottomFadeDrawable)
                it.visibility = VISIBLE
            }
        }
        // An unknown position id falls back to LEFT through getPositionById.
        musicIconPosition =
            MusicIconPosition.getPositionById(
                typedArray.getInt(
                    R.styleable.CameraOverlayView_icon_music_screen_position,
                    MusicIconPosition.LEFT.posId
                )
            )
        // Must run after musicIconPosition is assigned, since it hides the unused music button.
        switchMusicIcon()
        showTrackName =
            typedArray.getBoolean(R.styleable.CameraOverlayView_icon_music_show_track_name, false)
        // A shared background for the effects and beauty panels. Without the attribute the id is
        // 0, which setBackgroundResource treats as removing the background.
        typedArray.getResourceId(
            R.styleable.CameraOverlayView_camera_effects_list_background,
            0
        ).also {
            cameraOverlayBinding.cameraEffectsParentView.setBackgroundResource(it)
            cameraOverlayBinding.beautyIntensityParentView.setBackgroundResource(it)
        }

        typedArray.getResourceId(
            R.styleable.CameraOverlayView_camera_speed_picker_background,
            0
        ).also {
            cameraOverlayBinding.cameraOverlaySpeedPickerParentView.setBackgroundResource(it)
        }

        animateCameraSwitch = typedArray.getBoolean(R.styleable.CameraOverlayView_icon_camera_switch_animate, true)

        speedFirstBackgroundRes = typedArray.getResourceId(
            R.styleable.CameraOverlayView_recording_speed_first_background,
            R.drawable.bg_rounded_speed_option
        )

        // Recycled only after the last attribute read.
        typedArray.recycle()

        // The speed button starts with the x1 icon before any speed is chosen.
        speedRecordingResourcesMap[CameraSpeed.X1]?.let {
            cameraOverlayBinding.cameraOverlaySpeedBtn.setImageResource(it)
        }

        // Runs after every icon array is assigned, because each invalidator indexes them.
        invalidateState()
        // Builds one TextView per CameraSpeed value in declaration order, each tagged with its
        // speed, and gives only the first one speedFirstBackgroundRes.
        cameraOverlayBinding.cameraOverlaySpeedPickerView.setItems(
            CameraSpeed.values().map { cameraSpeed ->
                (context.getLayoutInflater()
                    .inflate(
                        R.layout.item_speed_picker,
                        cameraOverlayBinding.cameraOverlaySpeedPickerView,
                        false
                    ) as TextView)
                    .apply {
                        tag = cameraSpeed
                        setText(cameraSpeed.textRes)
                    }
            }.onEachIndexed { index, view ->
                if (index == 0) {
                    view.setBackgroundResource(speedFirstBackgroundRes)
                }
            }
        )
        cameraOverlayBinding.cameraOverlaySpeedPickerView.setChangeCallback(object :
            ItemPickerView.ActionCallback {
            override fun onSelectionChanged(view: View) {
                // The selected speed is read back from the tag set above.
                actionCallback?.onSpeedChanged(view.tag as CameraSpeed)
            }
        })

        cameraOverlayBinding.cameraEffectsRv.let { rv ->
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rv.adapter = effectsAdapter
            rv.itemAnimator = null
        }
        cameraOverlayBinding.lutIntensitySeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {

            // Intensity is progress over max; for example, 25 of 100 gives 0.25. The label shows
            // the raw progress.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                actionCallback?.onLutIntensityChanged(
                    progress.toFloat() / cameraOverlayBinding.lutIntensitySeekBar.max
                )
                cameraOverlayBinding.lutIntensityValue.text = progress.toString()
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                // do nothing on start
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                // do nothing on stop
            }

        })
    }

    /**
     * Maps the icon_music_screen_position attribute value to a button: 0 is LEFT and 1 is TOP.
     */
    private enum class MusicIconPosition(val posId: Int) {
        LEFT(0),
        TOP(1);

        companion object {
            /**
             * For example, id 1 gives TOP, while 5 finds no match and gives LEFT.
             */
            fun getPositionById(positionId: Int): MusicIconPosition =
                MusicIconPosition.values().find { it.posId == positionId } ?: LEFT
        }

    }

    interface OnActionCallback {


        /**
         * Read when a recording starts and when the timeline animation starts; the overlay uses 0
         * without a callback.
         */
        val availableDurationMs: Long
        /**
         * Passed with each recorded duration to the timeline recorder.
         */
        val minChunkDurationMs: Long
        /**
         * Passed to the record button's StartRecord state together with availableDurationMs.
         */
        val maxDurationMs: Long
        /**
         * Decides only whether the next button is activated.
         */
        val isNextAvailable: Boolean
        /**
         * Receives the first and last visible positions of the background gallery after each
         * scroll.
         */
        fun validateResources(intervalValidator: IntRange)
        fun onTakePhoto()
        /**
         * Sent on release of the record button in Photo mode.
         */
        fun onPhotoCapturingClick()
        /**
         * Sent from record-button presses and long releases; see handlePlayButtonTouchEvent.
         */
        fun onVideoRecordingClick()
        /**
         * Sent when cameraViewState changes into RecordingVideo.
         */
        fun onStartRecording()

        /**
         * Receives the LUT seek bar progress divided by its max.
         */
        fun onLutIntensityChanged(intensity: Float)
        /**
         * Receives the EffectConfigParser result for the beauty seek bar progress.
         */
        fun onBeautyIntensityChanged(intensity: Float)

        /**
         * Called when the video countdown timer has finished.
         * */
        fun onFinishVideoCountdown()
        /**
         * Receives the zoom value that CameraZoomHandler derives from an upward drag.
         */
        fun onZoomChangedCallback(zoom: Int)
        /**
         * Sent when the speed picker selection changes.
         */
        fun onSpeedChanged(cameraSpeed: CameraSpeed)

        fun onApplySelectedBackground(resource: SimpleGalleryResource)
        /**
         * Receives the data of the thumbnail tapped in the background gallery.
         */
        fun onGalleryThumbSelected(resource: SimpleGalleryResource)
        /**
         * Called when the background effect gallery needs its resources.
         * */
        fun onRequestResourcesForBackground()
    }
}
