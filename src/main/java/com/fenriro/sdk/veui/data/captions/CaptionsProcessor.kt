package com.fenriro.sdk.veui.data.captions

import com.fenriro.sdk.ve.domain.VideoRecordRange

/** Decides whether the clips can be captioned: one clip, with sound. */
class CaptionsProcessor {

    fun getCaptionsProcessingValidationType(ranges: List<VideoRecordRange>) = when {
        ranges.isEmpty() -> CaptionProcessingValidationType.NO_VIDEOS
        ranges.size > 1 -> CaptionProcessingValidationType.MULTIPLE_VIDEOS
        !ranges.first().containsAudio -> CaptionProcessingValidationType.NO_AUDIO
        else -> CaptionProcessingValidationType.AVAILABLE
    }
}
