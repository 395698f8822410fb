package com.fenriro.sdk.veui.captions

/** A language the speech-to-text server transcribes; [value] is its code. */
enum class CaptionsLanguage(val value: String) {
    ENGLISH("en"),
    SPANISH("es"),
    GERMAN("de"),
    FRENCH("fr")
}
