/*
 * Defines the actions offered for a music track, each as its own ActionItem subclass with a fixed
 * icon and label. The private constructor limits subclasses to those nested here. Every one starts
 * enabled, and isEnabled stays mutable afterwards.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenriro.sdk.veui.R

internal sealed class MusicAction private constructor(
    @DrawableRes override val iconRes: Int,
    @StringRes override val stringRes: Int,
    override var isEnabled: Boolean
) : ActionItem(iconRes, stringRes, isEnabled) {
    class Replace : MusicAction(R.drawable.ic_replace, R.string.music_replace, true)

    class Add : MusicAction(R.drawable.ic_add_track, R.string.music_add, true)

    class Delete : MusicAction(R.drawable.ic_delete_red, R.string.music_delete, true)

    class Adjust : MusicAction(R.drawable.ic_adjust, R.string.music_adjust, true)

    class EditVolume : MusicAction(R.drawable.ic_edit_volume, R.string.music_volume, true)
}
