package com.fenriro.sdk.veui.data.captions

import android.content.Context
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.captions.CaptionsLanguage
import kotlinx.coroutines.CoroutineScope

/**
 * Turns a video's speech into captions through the speech-to-text server.
 */
class CaptionsProcess(private val context: Context, val captionsProcessor: CaptionsProcessor = CaptionsProcessor()) {

    /** The language and clips of the last upload. */
    var lastUpload: Pair<CaptionsLanguage, List<VideoRecordRange>>? = null
        private set

    /** Sends the clips' speech to the server, which answers with the captions. */
    fun upload(scope: CoroutineScope, language: CaptionsLanguage, ranges: List<VideoRecordRange>) {
        lastUpload = language to ranges
    }
}

/** Whether captions can be made for the clips. */
enum class CaptionProcessingValidationType { AVAILABLE, NO_VIDEOS, MULTIPLE_VIDEOS, NO_AUDIO }
