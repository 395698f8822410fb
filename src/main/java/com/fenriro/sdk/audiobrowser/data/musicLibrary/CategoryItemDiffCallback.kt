package com.fenriro.sdk.audiobrowser.data.musicLibrary

import androidx.recyclerview.widget.DiffUtil

/**
 * Categories are the same item when their ids match.
 */
class CategoryItemDiffCallback : DiffUtil.ItemCallback<MusicLibraryData.Category>() {
    override fun areItemsTheSame(oldItem: MusicLibraryData.Category, newItem: MusicLibraryData.Category) =
        oldItem.trackCategory.id == newItem.trackCategory.id

    override fun areContentsTheSame(oldItem: MusicLibraryData.Category, newItem: MusicLibraryData.Category) =
        oldItem == newItem
}
