package com.fenriro.sdk.core.media

import kotlin.math.roundToInt

/** User volume 0..100 as the player's 0..1. */
fun Int.asSystemAudioVolume(): Float = coerceIn(0, 100) / 100f

@JvmName("toSystemAudioVolume")
fun asSystemAudioVolume(userVolume: Int): Float = userVolume.asSystemAudioVolume()

/** The player's 0..1 as the user's 0..100. */
fun Float.asUserAudioVolume(): Int = (coerceIn(0f, 1f) * 100).roundToInt()

@JvmName("toUserAudioVolume")
fun asUserAudioVolume(systemVolume: Float): Int = systemVolume.asUserAudioVolume()
