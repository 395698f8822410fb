package com.fenriro.sdk.core.effects

import com.fenriro.sdk.arcloud.data.source.model.ArEffect

data class CheckableArEffect(
    val arEffect: ArEffect,
    val checked: Boolean,
    val isDownloading: Boolean = false
) {
    /** Set when the user starts this effect's download. */
    var downloading: Boolean = isDownloading
}
