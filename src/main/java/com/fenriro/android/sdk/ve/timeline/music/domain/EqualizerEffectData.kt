package com.fenriro.android.sdk.ve.timeline.music.domain

import android.net.Uri

/** One equalizer effect of a music effect's editor, as its list shows it. */
data class EqualizerEffectData(val effect: CheckableEqualizerEffect)

/** An equalizer effect and whether it is the chosen one; an [uncheckable] one stays chosen once chosen. */
data class CheckableEqualizerEffect(val effect: EqualizerEffect, val checked: Boolean, val uncheckable: Boolean)

data class EqualizerEffect(val name: String, val previewUri: Uri?)
