/*
 * Shows Soundstripe categories as RecyclerView items, each with the category's icon, title and
 * background, and calls onClick with the tapped category. As a ListAdapter it takes its list
 * through submitList and diffs it with the callback below. Equal ids mark two entries as the same
 * item, and full equality decides whether that item must be rebound.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.fenriro.sdk.audiobrowser.data.soundstripe.SoundstripeCategory
import com.fenriro.sdk.audiobrowser.databinding.ItemMusicCategoryBinding
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener

class CategoryAdapter(
    val onClick: (SoundstripeCategory) -> Unit
) : ListAdapter<SoundstripeCategory, CategoryAdapter.SoundstripeCategoryViewHolder>(
    SoundstripeCategoryDiffCallback
) {

    object SoundstripeCategoryDiffCallback : DiffUtil.ItemCallback<SoundstripeCategory>() {
        override fun areItemsTheSame(
            oldItem: SoundstripeCategory,
            newItem: SoundstripeCategory
        ): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: SoundstripeCategory,
            newItem: SoundstripeCategory
        ): Boolean = oldItem == newItem
    }

    inner class SoundstripeCategoryViewHolder(
        private val binding: ItemMusicCategoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(data: SoundstripeCategory) {
            binding.categoryImage.setImageResource(data.iconResId)
            binding.categoryName.text = data.title
            // Passing the context theme lets theme attributes inside the background drawable
            // resolve.
            binding.root.background = binding.root.resources.getDrawable(
                data.backgroundResId,
                binding.root.context.theme
            )

            // The listener is replaced on every bind, so a recycled holder reports the category it
            // now shows, not an earlier one.
            binding.root.setOneFirePerIntervalClickListener {
                onClick.invoke(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundstripeCategoryViewHolder {
        val binding = ItemMusicCategoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return SoundstripeCategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SoundstripeCategoryViewHolder, position: Int) {
        // currentList is the last submitted list, indexed directly by position.
        holder.onBind(currentList[position])
    }
}
