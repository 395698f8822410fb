package com.fenriro.sdk.veui.domain

import android.os.Parcelable
import com.fenriro.sdk.ve.domain.VideoRangeList
import kotlinx.parcelize.Parcelize

/** What the editor screen opens with: the clips to edit, and whether next saves a draft. */
@Parcelize
data class EditorArgs(
    val videoRanges: VideoRangeList,
    val saveDrafts: Boolean
) : Parcelable
