/*
 * Models the camera screen as a sealed set of states, each carrying an OverlayViewsStates that
 * tells the overlay which controls to show. Panel and recording states share two preset values
 * built once in the companion, and the panel states change one field of them with copy. The enums
 * and small sealed classes below give the record mode, the speed choices with their labels, and
 * the idle or busy phase of video and photo capture.
 */
package com.fenriro.sdk.cameraui.ui

import android.view.View
import androidx.annotation.StringRes
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.data.TimerEntry
import com.fenriro.sdk.core.ui.Speed

/**
 * Which of the overlay's controls show in a camera state. The two *State ints are View
 * visibilities.
 */
data class OverlayViewsStates(
    val recordBtnState: Boolean = true,
    val speedState: Boolean = true,
    val musicState: Boolean = true,
    val microphoneState: Boolean = true,
    val pipState: Boolean = false,
    val recordingModeState: Int = View.VISIBLE,
    val debugInfoState: Boolean = false,
    val timerState: Boolean = true,
    val cameraSwitchState: Boolean = true,
    val flashlightState: Boolean = true,
    val timelineRecorderState: Int = View.VISIBLE,
    val beautyState: Boolean = true,
    val masksState: Boolean = true,
    val colorsState: Boolean = true,
    val deleteLastState: Boolean = false,
    val galleryState: Boolean = true,
    val nextState: Boolean = false,
    val closeState: Int = View.VISIBLE,
    val effectsRecyclerState: Boolean = false,
    val intensitySeekBarState: Boolean = false
)

/** The camera screen's states; each says which overlay controls show. */
sealed class CameraViewState(val states: OverlayViewsStates) {
    /**
     * Only Normal takes its states from the caller; by default the record button, speed, music,
     * microphone, timer and gallery show, while delete-last, next, the effects list and the seek
     * bar are hidden.
     */
    class Normal(states: OverlayViewsStates = OverlayViewsStates()) : CameraViewState(states)
    class ApplyingBeauty : CameraViewState(PANEL.copy(intensitySeekBarState = true))
    /**
     * Masks and color effects get equal values, so only the state's type tells them apart.
     */
    class ToggleMasks : CameraViewState(PANEL.copy(effectsRecyclerState = true))
    class ToggleColorEffects : CameraViewState(PANEL.copy(effectsRecyclerState = true))
    class PipSettingsOpen : CameraViewState(PANEL)
    /**
     * The plain classes here don't override equals, so every new instance is unequal to the last,
     * while this object always equals itself.
     */
    object SpeedOptionsOpen : CameraViewState(OverlayViewsStates())
    class TimerOpen : CameraViewState(OverlayViewsStates())
    class RecordingVideo : CameraViewState(RECORDING)
    class RecordingWithTimerVideo(val timerEntry: TimerEntry) : CameraViewState(RECORDING)
    class CapturingPhoto : CameraViewState(RECORDING)
    class CapturingWithTimerPhoto(val timerEntry: TimerEntry) : CameraViewState(RECORDING)

    private companion object {
        /**
         * Recording mode is GONE and gives up its layout space, while the timeline is INVISIBLE
         * and keeps its space.
         */
        val PANEL = OverlayViewsStates(
            recordBtnState = false, speedState = false, musicState = false, microphoneState = false,
            recordingModeState = View.GONE, timerState = false, timelineRecorderState = View.INVISIBLE,
            galleryState = false
        )
        /**
         * Only the record button, flashlight and timeline stay visible while capturing; close
         * turns INVISIBLE rather than GONE.
         */
        val RECORDING = OverlayViewsStates(
            speedState = false, musicState = false, microphoneState = false, recordingModeState = View.INVISIBLE,
            timerState = false, cameraSwitchState = false, beautyState = false, masksState = false,
            colorsState = false, galleryState = false, closeState = View.INVISIBLE
        )
    }
}

enum class RecordMode { Video, Photo }

enum class CameraSpeed(val speed: Speed, @StringRes val textRes: Int) {
    X05(Speed.X05, R.string.speed_0_5),
    X1(Speed.X1, R.string.speed_1),
    X2(Speed.X2, R.string.speed_2),
    X3(Speed.X3, R.string.speed_3);

    companion object {
        val DEFAULT = X1

        /**
         * first throws NoSuchElementException when no entry carries the given speed.
         */
        fun fromSpeed(speed: Speed): CameraSpeed = values().first { it.speed == speed }
    }
}

sealed class VideoRecordingState {
    object Idle : VideoRecordingState()
    object Recording : VideoRecordingState()
}

enum class PhotoState { Idle, Capture }
