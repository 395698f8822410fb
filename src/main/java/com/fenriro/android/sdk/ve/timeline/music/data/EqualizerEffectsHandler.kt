package com.fenriro.android.sdk.ve.timeline.music.data

import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectData

/** The equalizer list's choice: one effect is checked at a time; checking the checked one unchecks it. */
class EqualizerEffectsHandler {
    fun check(effects: List<EqualizerEffectData>, data: EqualizerEffectData): List<EqualizerEffectData> =
        effects.map {
            val checked = it == data && !data.effect.checked
            it.copy(effect = it.effect.copy(checked = checked))
        }
}
