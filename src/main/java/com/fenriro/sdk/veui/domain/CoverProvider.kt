package com.fenriro.sdk.veui.domain

/**
 * Where the exported video's cover comes from; [NONE] makes none.
 */
enum class CoverProvider {
    NONE
}
