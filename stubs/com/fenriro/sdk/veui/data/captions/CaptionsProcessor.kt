// Stand-in: the speech-to-text server's side of the captions. It checks that the clips can be
// captioned, and instead of recognising speech it makes one caption per stretch of sound in the
// clip, with a placeholder word and the stretch's number as its text.
package com.fenriro.sdk.veui.data.captions

import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.captions.CaptionsData
import java.util.UUID

/** Decides whether the clips can be captioned: one clip, with sound. */
class CaptionsProcessor {

    fun getCaptionsProcessingValidationType(ranges: List<VideoRecordRange>) = when {
        ranges.isEmpty() -> CaptionProcessingValidationType.NO_VIDEOS
        ranges.size > 1 -> CaptionProcessingValidationType.MULTIPLE_VIDEOS
        !ranges.first().containsAudio -> CaptionProcessingValidationType.NO_AUDIO
        else -> CaptionProcessingValidationType.AVAILABLE
    }

    /**
     * One caption per stretch of sound in the clip's played part, in ms of the timeline.
     * [amplitudes] holds one value from 0 to 1 per 10 ms; pauses shorter than [MIN_PAUSE_MS]
     * stay inside a stretch.
     */
    fun makeCaptions(amplitudes: FloatArray, range: VideoRecordRange): List<CaptionsData> {
        val stretches = mutableListOf<LongRange>()
        for (frame in (range.playFromMs / STEP_MS).toInt() until minOf(amplitudes.size, (range.playToMs / STEP_MS).toInt())) {
            if (amplitudes[frame] < SILENCE) continue
            val ms = frame * STEP_MS - range.playFromMs
            val last = stretches.lastOrNull()
            if (last != null && ms - last.last <= MIN_PAUSE_MS) {
                stretches[stretches.size - 1] = last.first..ms + STEP_MS
            } else {
                stretches += ms..ms + STEP_MS
            }
        }
        return stretches.mapIndexed { index, it ->
            CaptionsData(UUID.randomUUID(), "$PLACEHOLDER ${index + 1}", it.first, it.last)
        }
    }

    private companion object {
        const val STEP_MS = 10L
        const val SILENCE = 0.05f
        const val MIN_PAUSE_MS = 300L
        const val PLACEHOLDER = "Speech"
    }
}
