package com.fenriro.android.sdk.ve.timeline.domain

import android.os.Parcelable

/** An action of a timeline effect editor: its icon (a theme attribute), its name and its group. */
abstract class TimelineEffectEditorAction(
    val iconAttrResId: Int,
    val nameResId: Int,
    val category: Int
) : Parcelable {
    override fun toString(): String = "iconAttrResId=$iconAttrResId, nameResId=$nameResId, category=$category"
}
