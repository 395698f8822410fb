package com.fenriro.sdk.core.ui

/** Recording speeds; [value] is the playback rate. */
enum class Speed(val value: Float) { X05(0.5f), X1(1f), X2(2f), X3(3f) }
