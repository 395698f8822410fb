/*
 * Builds one caption text effect per caption, sized to the model's preferred video size. Then, on
 * the main dispatcher, it adds them to the timeline, seeks to time zero, resets the playable
 * segment to the default and starts caption playback.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.veui.captions.CaptionsData
import com.fenriro.sdk.veui.ui.captions.data.defaultPlayableCaptionSegment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates caption text effects and adds them to the timeline on the main thread.
 */
internal class AddCaptionsEffectsTask(
    private val captions: List<CaptionsData>,
    private val model: CaptionsViewModel
) {
    suspend fun run() {
        // Effects are built on the caller's dispatcher before the switch, so only the timeline and
        // playback calls run on the main thread.
        val textEffects = captions.map {
            model.textHelper.createCaptionTextEffect(it, model.preferredVideoSize)
        }

        withContext(Dispatchers.Main) {
            model.timelineEffectsHelper.addCaptionsEffects(textEffects)
            SdkLogger.debug("CaptionsProcessor", "Captions added")

            model.seekToCaptionByTime(0)
            model.notifyPlayableCaptionSegment(defaultPlayableCaptionSegment)
            model.playCaptions(true)
        }
    }
}
