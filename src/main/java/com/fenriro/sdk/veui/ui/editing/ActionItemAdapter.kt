package com.fenriro.sdk.veui.ui.editing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.veui.databinding.MenuItemLayoutBinding

/**
 * One editor action list (trimmer, music, text, sticker, caption actions): a disabled item is
 * dimmed and takes no clicks; a click hands the item to [itemClickCallback].
 */
internal class ActionItemAdapter(private val itemClickCallback: (ActionItem) -> Unit) :
    ListAdapter<ActionItem, ActionItemAdapter.ItemViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(MenuItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /** The action lists are built anew on each change: an item is known by its class. */
    private class DiffCallback : DiffUtil.ItemCallback<ActionItem>() {
        override fun areItemsTheSame(oldItem: ActionItem, newItem: ActionItem) =
            oldItem::class == newItem::class

        override fun areContentsTheSame(oldItem: ActionItem, newItem: ActionItem) =
            oldItem.isEnabled == newItem.isEnabled
    }

    inner class ItemViewHolder(private val binding: MenuItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ActionItem) {
            binding.image.setImageResource(item.iconRes)
            binding.text.setText(item.stringRes)
            binding.root.isEnabled = item.isEnabled
            binding.root.alpha = if (item.isEnabled) 1f else 0.4f
            binding.root.setOnClickListener { if (item.isEnabled) itemClickCallback(item) }
        }
    }
}
