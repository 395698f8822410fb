package com.fenriro.sdk.arcloud.data.source.model

/**
 * An AR effect: a mask (type 1001) or a colour filter (type 1000), found at [uri].
 */
data class ArEffect(
    val name: String,
    val uri: String,
    val typeId: Int
) {
    /** The mask that replaces the background, which the licence gates. */
    val isBackgroundMask: Boolean
        get() = name == "Background"
}
