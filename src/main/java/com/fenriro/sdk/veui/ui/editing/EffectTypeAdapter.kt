/*
 * Lists the editor effect menu entries, binding each to its icon and name, and reports taps to
 * itemClickCallback together with the tapped row's root view. Entries are EffectType enum
 * constants, so the diff compares them by identity and never rebinds an entry in place.
 */
package com.fenriro.sdk.veui.ui.editing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.veui.databinding.MenuItemLayoutBinding

internal class EffectTypeAdapter(private val itemClickCallback: (View, EffectType) -> Unit) :
    ListAdapter<EffectType, EffectTypeAdapter.ItemViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            MenuItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Both checks compare enum constants, so a new list is applied only as insertions, removals
     * and moves.
     */
    private class DiffCallback : DiffUtil.ItemCallback<EffectType>() {
        override fun areContentsTheSame(oldItem: EffectType, newItem: EffectType) =
            (oldItem == newItem)

        override fun areItemsTheSame(oldItem: EffectType, newItem: EffectType) =
            (oldItem == newItem)
    }

    inner class ItemViewHolder(private val binding: MenuItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: EffectType) {
            binding.image.setImageResource(item.iconRes)
            binding.text.setText(item.stringRes)
            // The listener is replaced on every bind, so a recycled holder reports only the item
            // it currently shows.
            binding.root.setOnClickListener {
                itemClickCallback.invoke(binding.root, item)
            }
        }
    }
}
