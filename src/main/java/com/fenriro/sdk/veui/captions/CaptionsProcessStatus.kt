/*
 * Sealed set of caption-making states: singletons for states with no data, and data classes
 * carrying a progress value or the resulting caption list, so a when over it can be exhaustive.
 */
package com.fenriro.sdk.veui.captions

/** Where the making of captions stands. */
sealed class CaptionsProcessStatus {
    object Transcribing : CaptionsProcessStatus()
    data class InProgress(val progress: Int) : CaptionsProcessStatus()
    data class Success(val captions: List<CaptionsData>) : CaptionsProcessStatus()
    object Finished : CaptionsProcessStatus()
    object NoSpeechRecognized : CaptionsProcessStatus()
    object NoInternetConnection : CaptionsProcessStatus()
    object Failure : CaptionsProcessStatus()
    object Canceled : CaptionsProcessStatus()
}
