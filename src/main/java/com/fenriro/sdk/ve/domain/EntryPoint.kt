package com.fenriro.sdk.ve.domain

/** The screen the SDK was opened at. */
enum class EntryPoint {
    CAMERA, EDITOR, TRIMMER, DRAFTS;

    companion object {
        /** CAMERA when nothing (or something unknown) was kept. */
        fun fromString(value: String?) = values().firstOrNull { it.name == value } ?: CAMERA
    }
}
