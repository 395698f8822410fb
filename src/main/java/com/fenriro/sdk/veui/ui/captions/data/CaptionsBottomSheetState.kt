package com.fenriro.sdk.veui.ui.captions.data

import com.fenriro.sdk.veui.captions.CaptionsData
import com.fenriro.sdk.veui.captions.CaptionsLanguage

/** What the captions sheet shows. */
sealed class CaptionsBottomSheetState {
    object Default : CaptionsBottomSheetState()
    data class Progress(val progress: Int) : CaptionsBottomSheetState()
    object NoSpeechRecognized : CaptionsBottomSheetState()
    object NoInternetConnection : CaptionsBottomSheetState()
    object ChangeLanguage : CaptionsBottomSheetState()
    object ChangeStyle : CaptionsBottomSheetState()
}

/** A caption in the editing list; [isPlaying] while it is selected and the player plays. */
data class CaptionsEditingData(val captionsData: CaptionsData, val isPlaying: Boolean)

/** A language in the language list. */
data class CaptionsLanguageSelectionItem(val captionsLanguage: CaptionsLanguage, val isSelected: Boolean)

/** Caption changes were discarded. */
data class DiscardCaptionsEvent(val shouldRestartCaptionsCreation: Boolean)

/** The caption under the playhead: its index in the preview list, and whether the list scrolls to it smoothly. */
data class PlayableCaptionSegment(val index: Int, val smoothScroll: Boolean)

val defaultPlayableCaptionSegment = PlayableCaptionSegment(0, false)
