// Stand-in: the client of the speech-to-text server. The real one uploads the clip's speech and
// the server answers with the captions; this one reads the clip's sound itself (16-bit PCM WAV,
// through the MusicDataExtractor stand-in) and makes one caption per stretch of sound, whose text
// is a placeholder word (CaptionsProcessor).
package com.fenriro.sdk.veui.data.captions

import android.content.Context
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.captions.CaptionsData
import com.fenriro.sdk.veui.captions.CaptionsLanguage
import com.fenriro.sdk.veui.captions.CaptionsProcessStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Turns a video's speech into captions through the speech-to-text server.
 */
class CaptionsProcess(private val context: Context, val captionsProcessor: CaptionsProcessor = CaptionsProcessor()) {

    private val _statusFlow = MutableSharedFlow<CaptionsProcessStatus>(extraBufferCapacity = 16)
    val statusFlow: SharedFlow<CaptionsProcessStatus> = _statusFlow

    private val _animatedProgressFlow = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    val animatedProgressFlow: SharedFlow<Int> = _animatedProgressFlow

    private val upload = MutableStateFlow<Deferred<List<CaptionsData>?>?>(null)
    private var transcription: Job? = null

    /** Sends the clip's speech to the server; null captions when there is no one clip to read. */
    fun upload(scope: CoroutineScope, language: CaptionsLanguage, ranges: List<VideoRecordRange>) {
        upload.value = scope.async(Dispatchers.IO) {
            val range = ranges.singleOrNull() ?: return@async null
            val sound = MusicDataExtractor(context).extractRawData(range.sourceUri, false) ?: return@async null
            captionsProcessor.makeCaptions(sound.amplitudes, range)
        }
    }

    /** Waits for the upload and the server's answer, and hands it on through [statusFlow]. */
    fun transcribe(scope: CoroutineScope) {
        transcription = scope.launch {
            _statusFlow.emit(CaptionsProcessStatus.Transcribing)
            _animatedProgressFlow.emit(0)
            val captions = upload.filterNotNull().first().await()
            _animatedProgressFlow.emit(100)
            _statusFlow.emit(
                when {
                    captions == null -> CaptionsProcessStatus.Failure
                    captions.isEmpty() -> CaptionsProcessStatus.NoSpeechRecognized
                    else -> CaptionsProcessStatus.Success(captions)
                }
            )
            _statusFlow.emit(CaptionsProcessStatus.Finished)
        }
    }

    suspend fun stop() {
        upload.getAndUpdate { null }?.cancel()
        if (transcription?.isActive == true) {
            transcription?.cancelAndJoin()
            _statusFlow.emit(CaptionsProcessStatus.Canceled)
        }
    }
}
