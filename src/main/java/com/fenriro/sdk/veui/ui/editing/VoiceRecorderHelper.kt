/*
 * Records a voice-over on the video timeline. startVoiceRecording mutes the player, adds a
 * placeholder voice effect at the playhead, starts the recorder on IO and keeps lengthening the
 * placeholder as the player position advances. stopVoiceRecording pauses and rewinds the player,
 * then on IO either drops a short take through resetVoiceRecording or writes a WAV file and puts
 * the finished effect in place of the placeholder. Both effects share voiceRecordUUID, so
 * updateEffect replaces the timeline item instead of adding one. Calls go start, then stop or
 * reset, and every path that finishes releases the recorder.
 */
package com.fenriro.sdk.veui.ui.editing

import android.content.Context
import android.net.Uri
import android.os.ParcelUuid
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.ve.ext.getSpeedPosition
import com.fenriro.sdk.ve.media.WavWriter
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.VoiceRecorder
import com.fenriro.sdk.veui.data.VoiceRecorderErrorListener
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.VoiceRecord
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class VoiceRecorderHelper(
    private val context: Context,
    private val effectsRepository: EffectsRepository,
    private val voiceRecorder: VoiceRecorder,
    private val videoPlayerHelper: VideoPlayerHelper,
    private val timelineEffectsHelper: TimelineEffectsHelper,
    private val videoVolumeEditorHelper: VideoVolumeEditorHelper
) {

    /**
     * Set only once a take is long enough to keep; clearVoiceRecordingFiles uses it to find the
     * file to delete.
     */
    private var voiceRecord: VoiceRecord? = null
    private var startVoiceRecordPosition: Long = 0L
    private var stopVoiceRecordPosition: Long = 0
    /**
     * Made new on each start and shared by the placeholder and the final effect, so deleteEffect
     * and updateEffect always target the current take.
     */
    private var voiceRecordUUID = ParcelUuid(UUID.randomUUID())
    /**
     * Row chosen at start and reused for the final effect, so it stays on the placeholder's row.
     */
    private var timeLineIndex: Int = 0
    /**
     * Collector that grows the placeholder; both stop and reset cancel it.
     */
    private var updateEffectJob: Job? = null

    /**
     * Only logs; recording state and the placeholder are left unchanged.
     */
    private val voiceRecordingErrorListener = object : VoiceRecorderErrorListener {
        override fun onError(e: Throwable) {
            SdkLogger.error(TAG, "error on voice recording")
        }
    }

    private val _isRecording = MutableLiveData(false)

    val isRecording: LiveData<Boolean>
        get() = _isRecording

    fun isVoiceRecordingInProgress() = voiceRecorder.isRecordingInProgress

    /**
     * Must run on the main thread, because it sets LiveData.value directly.
     */
    fun startVoiceRecording(
        coroutineScope: CoroutineScope,
        playerPositionMsData: LiveData<Long>,
        totalDurationMs: Long
    ) {
        // The recorder is prepared again on each start, matching the release at the end of each
        // take.
        voiceRecorder.prepare(voiceRecordingErrorListener)

        val uuid = UUID.randomUUID()
        voiceRecordUUID = ParcelUuid(uuid)
        // Clears the last take, so a reset of this take never deletes an older file.
        voiceRecord = null

        startVoiceRecordPosition = playerPositionMsData.value ?: 0L

        _isRecording.value = true

        // Time left on the timeline, which is both the maximum recording length and the span
        // searched for a free row. Example: total 10000 and start 4000 give 6000 ms.
        val duration = totalDurationMs - startVoiceRecordPosition
        timeLineIndex =
            timelineEffectsHelper.getAvailableTimelineIndex(startVoiceRecordPosition, duration)

        // Placeholder with empty Uris and the 300 ms minimum length, so it shows on the timeline
        // at once.
        var effect = EditorMusicEffect(
            uuid = voiceRecordUUID,
            sourceUri = Uri.EMPTY,
            effectDurationMs = MIN_VOICE_RECORDING_DURATION_MS,
            startOnSourceMs = 0,
            startOnTimelineMs = startVoiceRecordPosition,
            volume = 1f,
            timelineIndex = timeLineIndex,
            playUri = Uri.EMPTY,
            normalSpeedEffectDurationMs = MIN_VOICE_RECORDING_DURATION_MS,
            equalizerEffect = null,
            fadeEffect = FadeEffect.EMPTY,
            sourceTitle = context.getString(R.string.voice_recording),
            sourceDurationMs = MIN_VOICE_RECORDING_DURATION_MS,
            waveData = null,
            sourceType = MusicEffectType.VOICE
        )

        timelineEffectsHelper.addVoiceRecordEffect(effect)

        // Video and music are silenced before playVideo at the end starts playback.
        muteAudio(true)

        coroutineScope.launch(CoroutineDispatcherProvider.IO) {
            // When the recorder calls this callback, stopVoiceRecording runs on Main, because it
            // sets LiveData.value.
            voiceRecorder.startRecording(duration) {
                coroutineScope.launch(CoroutineDispatcherProvider.Main) { stopVoiceRecording(coroutineScope, playerPositionMsData) }
            }
        }
        updateEffectJob = coroutineScope.launch(CoroutineDispatcherProvider.IO) {
            // Each position update sets the length to position minus start, never below 300.
            // Example: start 4000 and position 4150 give 150, raised to 300; position 5200 gives
            // 1200.
            playerPositionMsData.asFlow().collect {
                val fileData = voiceRecorder.getSoundRawData()
                effect = effect.copy(
                    effectDurationMs = (it - startVoiceRecordPosition).coerceAtLeast(MIN_VOICE_RECORDING_DURATION_MS),
                    waveData = fileData
                )

                // Timeline changes are made on Main.
                withContext(CoroutineDispatcherProvider.Main) {
                    timelineEffectsHelper.updateEffect(effect)
                }
            }
        }
        // Playback is what makes the position values that drive the collector above.
        videoPlayerHelper.playVideo()
    }

    fun stopVoiceRecording(
        coroutineScope: CoroutineScope,
        playerPositionMsData: LiveData<Long>
    ) {
        videoPlayerHelper.pauseVideo()
        muteAudio(false)

        _isRecording.value = false

        // Read before the seek below; reading after it would give 0.
        stopVoiceRecordPosition = playerPositionMsData.value ?: 0L
        videoPlayerHelper.setTimelinePosition(0L, true)

        coroutineScope.launch(CoroutineDispatcherProvider.IO) {
            voiceRecorder.stopRecording()

            // Recording length measured with the speed effects applied
            val startPos =
                effectsRepository.effects.speedStack.getSpeedPosition(startVoiceRecordPosition)
            // Both ends are mapped through the speed stack, then subtracted, so the length is the
            // mapped stop minus the mapped start.
            val duration =
                effectsRepository.effects.speedStack.getSpeedPosition(stopVoiceRecordPosition) - startPos

            // Below 300 ms (measured on the speed-adjusted timeline) the take is dropped: the
            // placeholder is deleted and no file is kept.
            if (duration < MIN_VOICE_RECORDING_DURATION_MS) {
                withContext(CoroutineDispatcherProvider.Main) { resetVoiceRecording() }
            } else {
                val voiceRecordingFile = voiceRecorder.getRecordingFile()
                // The record keeps the unmapped timeline positions, while the effect below uses
                // the speed-adjusted duration.
                voiceRecord = VoiceRecord(
                    id = voiceRecordUUID,
                    startPositionMs = startVoiceRecordPosition,
                    stopPositionMs = stopVoiceRecordPosition,
                    voiceRecordingFilepath = voiceRecordingFile.absolutePath
                )

                // The recorder's bytes are written as a WAV into the recording file before its Uri
                // is handed to the effect.
                WavWriter.makeWav(
                    voiceRecordingFile,
                    voiceRecorder.getRecordedBytesArray(),
                    voiceRecorder.getChannels(),
                    voiceRecorder.getSampleRate()
                )

                voiceRecord?.let { voiceRecord ->
                    val fileUri = Uri.fromFile(voiceRecordingFile)
                    val desc = context.getString(R.string.voice_record_name)
                    val recordedEffect = EditorMusicEffect(
                        uuid = voiceRecord.id,
                        sourceUri = fileUri,
                        effectDurationMs = duration,
                        startOnSourceMs = 0,
                        startOnTimelineMs = voiceRecord.startPositionMs,
                        volume = 1f,
                        timelineIndex = timeLineIndex,
                        playUri = fileUri,
                        normalSpeedEffectDurationMs = duration,
                        equalizerEffect = null,
                        fadeEffect = FadeEffect.EMPTY,
                        sourceTitle = desc,
                        sourceDurationMs = duration,
                        waveData = voiceRecorder.getSoundRawData(),
                        sourceType = MusicEffectType.VOICE
                    )

                    withContext(CoroutineDispatcherProvider.Main) {
                        // Replaces the placeholder, which has the same uuid, with the file-backed
                        // effect.
                        timelineEffectsHelper.updateEffect(recordedEffect)
                    }

                    // A second update swaps in the effect with the wave data from
                    // getMusicEffectWithWaveData.
                    timelineEffectsHelper
                        .getMusicEffectWithWaveData(recordedEffect)
                        .let {
                            withContext(CoroutineDispatcherProvider.Main) {
                                timelineEffectsHelper.updateEffect(it)
                            }
                        }

                    effectsRepository.addMusicEffect(recordedEffect)
                    // The player gets the take once it is in the repository.
                    withContext(CoroutineDispatcherProvider.Main) { videoPlayerHelper.setMusicEffects(effectsRepository.musicEffects) }
                }
                // Kept takes are released here; dropped takes are released inside
                // resetVoiceRecording.
                releaseVoiceRecorder()
            }
        }
        // Runs on the caller's thread right after the launch, so the collector stops at once while
        // the saving work goes on in IO.
        updateEffectJob?.cancel()
    }

    /**
     * Undoes a take: stops playback and the recorder, deletes the placeholder by uuid and removes
     * any saved file. On the short-take path voiceRecord is still null, so no file is deleted.
     */
    fun resetVoiceRecording() {
        updateEffectJob?.cancel()
        videoPlayerHelper.pauseVideo()
        muteAudio(false)

        _isRecording.value = false

        videoPlayerHelper.setTimelinePosition(0L, true)
        voiceRecorder.stopRecording()

        timelineEffectsHelper.deleteEffect(voiceRecordUUID)

        clearVoiceRecordingFiles()

        releaseVoiceRecorder()
    }

    private fun clearVoiceRecordingFiles() {
        voiceRecord?.let { voiceRecord ->
            deleteVoiceRecordFile(voiceRecord)
        }
        voiceRecord = null
    }

    private fun isVoiceRecordExist(): Boolean = voiceRecord != null

    /**
     * File.delete's result is ignored; a RuntimeException such as a SecurityException is only
     * logged.
     */
    private fun deleteVoiceRecordFile(voiceRecord: VoiceRecord) {
        try {
            File(voiceRecord.voiceRecordingFilepath).delete()
        } catch (e: RuntimeException) {
            SdkLogger.warning(TAG, "deleteVoiceRecordFile", e)
        }
    }

    /**
     * Muting sends volume-0 copies to the player only, so the repository keeps the real volumes
     * for unmuting.
     */
    private fun muteAudio(mute: Boolean) {
        if (mute) {
            videoPlayerHelper.setVideoVolume(0f)
            val mutedEffects = effectsRepository.musicEffects.map {
                (it as EditorMusicEffect).copy(volume = 0f)
            }
            videoPlayerHelper.setMusicEffects(mutedEffects)
        } else {
            // Unmuting reloads the repository's effects, so after a kept take the player gets the
            // list that includes it.
            videoVolumeEditorHelper.restoreVideoVolume()
            with(effectsRepository) {
                videoPlayerHelper.setMusicEffects(musicEffects)
            }
        }
    }

    private fun releaseVoiceRecorder() {
        voiceRecorder.release()
    }

    companion object {

        private const val TAG = "VoiceRecorderHelper"
        /**
         * Both the shortest placeholder length and the cutoff below which stop drops a take.
         */
        private const val MIN_VOICE_RECORDING_DURATION_MS: Long = 300L
    }
}
