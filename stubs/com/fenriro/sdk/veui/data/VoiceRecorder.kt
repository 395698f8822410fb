// Stand-in for the microphone recorder (a device): the real one reads PCM from AudioRecord. This
// one records silence for as long as it runs (16 kHz mono, 16 bit), so a take has its real length.
package com.fenriro.sdk.veui.data

import android.content.Context
import android.os.SystemClock
import com.fenriro.sdk.core.domain.SoundRawData
import java.io.File

/** Told when recording fails. */
interface VoiceRecorderErrorListener {
    fun onError(e: Throwable)
}

class VoiceRecorder(private val context: Context) {

    private var startedAt = 0L
    private var stoppedAt = 0L
    private var listener: VoiceRecorderErrorListener? = null

    var isRecordingInProgress = false
        private set

    fun prepare(listener: VoiceRecorderErrorListener) {
        this.listener = listener
    }

    /** Records until [stopRecording], or for [maxDurationMs], then calls [onMaxDuration]. */
    fun startRecording(maxDurationMs: Long, onMaxDuration: () -> Unit) {
        startedAt = SystemClock.uptimeMillis()
        isRecordingInProgress = true
    }

    fun stopRecording() {
        if (!isRecordingInProgress) return
        stoppedAt = SystemClock.uptimeMillis()
        isRecordingInProgress = false
    }

    private fun recordedMs() = (if (isRecordingInProgress) SystemClock.uptimeMillis() else stoppedAt) - startedAt

    fun getSoundRawData(): SoundRawData = SoundRawData(FloatArray((recordedMs() / 10).toInt()))

    fun getRecordingFile(): File = File(context.cacheDir, "voice_record.wav")

    fun getRecordedBytesArray(): ByteArray = ByteArray((recordedMs() * SAMPLE_RATE / 1000 * 2).toInt())

    fun getChannels() = 1

    fun getSampleRate() = SAMPLE_RATE

    fun release() {
        stopRecording()
        listener = null
    }

    private companion object {
        const val SAMPLE_RATE = 16_000
    }
}
