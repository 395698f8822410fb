package com.fenriro.android.sdk.ve.timeline.music

import androidx.recyclerview.widget.DiffUtil
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectData

internal val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EqualizerEffectData>() {
    override fun areItemsTheSame(oldItem: EqualizerEffectData, newItem: EqualizerEffectData) =
        oldItem.effect.effect == newItem.effect.effect

    override fun areContentsTheSame(oldItem: EqualizerEffectData, newItem: EqualizerEffectData) = oldItem == newItem
}
