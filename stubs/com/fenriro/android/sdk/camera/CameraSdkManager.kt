// Stand-in: the camera and effect engine's front end. No camera device or effect renderer runs
// here: effects are "activated" at once and nothing is drawn; a recording is timed on the clock
// and leaves an MP4 header file (Mp4File) of its length; a photo is a plain bitmap.
package com.fenriro.android.sdk.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import com.fenriro.sdk.core.OnEffectActivatedListener
import com.fenriro.sdk.core.effects.ArEffectInfo
import java.io.File

class CameraSdkManager(private val context: Context) {

    val effectPlayer = EffectPlayer()

    var isCameraOpened = false
        private set

    var facing: Facing = Facing.FRONT
        private set

    private var recording: Recording? = null

    fun canApplyAREffects(): Boolean = false

    fun supportsTextOnMask(effectUri: Uri): Boolean = false

    fun applyEffect(effectUri: String, listener: OnEffectActivatedListener) {
        listener.onEffectActivated(effectUri)
    }

    fun unloadEffect() = Unit

    fun applyTextOnMask(effectUri: Uri, text: String, color: Int) = Unit

    fun applyBeautyIntensity(intensity: Float) = Unit

    fun applyLUT(lutUri: String?) = Unit

    fun applyLUTIntensity(intensity: Float) = Unit

    fun resetCameraEffects() = Unit

    fun restoreCameraEffectsValues() = Unit

    fun openCamera(facing: Facing) {
        this.facing = facing
        isCameraOpened = true
    }

    fun closeCamera() {
        isCameraOpened = false
    }

    fun setFlashlight(enabled: Boolean) = Unit

    fun setZoom(zoom: Int) = Unit

    fun setExposurePoint(x: Float, y: Float) = Unit

    /** Starts timing a recording at [speed] into [file]. */
    fun startVideoRecording(file: File, speed: Float, muteMic: Boolean) {
        check(isCameraOpened) { "Camera is not opened" }
        recording = Recording(file, speed, !muteMic, SystemClock.uptimeMillis())
    }

    /** Length of the running recording, as it plays, in ms. */
    fun recordedLengthMs(): Long = recording?.let { ((SystemClock.uptimeMillis() - it.startedAt) / it.speed).toLong() } ?: 0L

    /** Ends the recording and writes its file; null when none runs. */
    fun stopVideoRecording(): RecordedVideoInfo? {
        val current = recording ?: return null
        val duration = recordedLengthMs()
        recording = null
        return RecordedVideoInfo(Mp4File.write(current.file, duration), current.withAudio, duration)
    }

    fun takePhoto(): Bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).apply {
        eraseColor(if (facing == Facing.FRONT) Color.DKGRAY else Color.GRAY)
    }

    private class Recording(val file: File, val speed: Float, val withAudio: Boolean, val startedAt: Long)

    class EffectPlayer {

        fun getArEffectInfo(effectPath: String): ArEffectInfo = ArEffectInfo()

        fun setBackgroundColor(color: String) = Unit
    }
}
