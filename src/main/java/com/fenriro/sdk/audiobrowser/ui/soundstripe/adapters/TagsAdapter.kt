/*
 * Shows music library categories as tappable tag rows in a RecyclerView and hands the tapped row's
 * trackCategory to a callback given at construction. ListAdapter compares each newly submitted
 * list against the old one using the diff callback below. Rows count as the same item when their
 * trackCategory ids match, and they are redrawn when the whole Category differs. Each view holder
 * gets the title and a fresh click listener on every bind.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.databinding.ItemTagBinding
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener

/**
 * The callback receives only the trackCategory inside the tapped Category, not the Category
 * itself.
 */
class TagsAdapter(
    private val onClick: (MusicLibraryCategory) -> Unit
) : ListAdapter<MusicLibraryData.Category, TagsAdapter.SoundstripeTagsViewHolder>(SoundstripeTagsDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundstripeTagsViewHolder {
        // attachToParent is false because RecyclerView attaches the item view itself.
        val itemViewBinding = ItemTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SoundstripeTagsViewHolder(itemViewBinding)
    }

    override fun onBindViewHolder(holder: SoundstripeTagsViewHolder, position: Int) {
        // currentList is the list most recently submitted to the adapter.
        holder.onBind(currentList[position])
    }

    object SoundstripeTagsDiffCallback : DiffUtil.ItemCallback<MusicLibraryData.Category>() {
        override fun areItemsTheSame(
            oldItem: MusicLibraryData.Category,
            newItem: MusicLibraryData.Category
        ): Boolean {
            // Matching only on id means a category whose title changes is updated in place instead
            // of being removed and inserted again.
            return oldItem.trackCategory.id == newItem.trackCategory.id
        }
        override fun areContentsTheSame(
            oldItem: MusicLibraryData.Category,
            newItem: MusicLibraryData.Category
        ): Boolean {
            // When ids match but this returns false, the row is rebound through onBindViewHolder.
            return oldItem == newItem
        }
    }

    inner class SoundstripeTagsViewHolder(private val binding: ItemTagBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(data: MusicLibraryData.Category) {
            with(binding) {
                categoryName.text = data.trackCategory.title

                // The listener is replaced on every bind, so a recycled holder reports the
                // category it currently shows.
                root.setOneFirePerIntervalClickListener {
                    onClick.invoke(data.trackCategory)
                }
            }
        }
    }
}
