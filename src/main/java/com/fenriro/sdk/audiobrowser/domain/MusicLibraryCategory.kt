/*
 * Holds a music category's id, type, title and optional image, made parcelable through Parcelize.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MusicLibraryCategory(
    val id: String,
    val type: CategoryType,
    val title: String,
    val imageUrl: String?
) : Parcelable
