/*
 * Shows selectable text colours as swatches and passes the tapped colour resource id to
 * onColorClicked. Each CheckableData item pairs a colour resource id with a checked flag. When a
 * new list differs from the old one only in an item's checked flag, DiffCallback emits a payload
 * and the adapter just resizes that swatch. Otherwise the holder is fully rebound, which sets
 * colour, click handler and size.
 */
package com.fenriro.sdk.veui.ui.editing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.databinding.ItemEditorTextColorBinding

internal class EditingTextColorAdapter(
    private val onColorClicked: (Int) -> Unit
) : ListAdapter<CheckableData<Int>, EditingTextColorAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Items match on their colour resource id, so a change of checked alone is treated as an
     * update to the same item rather than a removal and an insertion.
     */
    private class DiffCallback : DiffUtil.ItemCallback<CheckableData<Int>>() {
        override fun areContentsTheSame(
            oldItem: CheckableData<Int>,
            newItem: CheckableData<Int>
        ): Boolean = oldItem == newItem

        override fun areItemsTheSame(
            oldItem: CheckableData<Int>,
            newItem: CheckableData<Int>
        ): Boolean = oldItem.data == newItem.data

        /**
         * Returns true only when checked differs, for example when a swatch goes from unchecked to
         * checked; null makes RecyclerView rebind the item in full.
         */
        override fun getChangePayload(
            oldItem: CheckableData<Int>,
            newItem: CheckableData<Int>
        ): Any? {
            return if (oldItem.checked != newItem.checked) {
                true
            } else {
                null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemEditorTextColorBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(currentList[position])
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind, which super routes to the two-argument
        // onBindViewHolder; otherwise only the first payload is inspected.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (payloads[0] == true) {
                holder.bindSelectedState(getItem(position).checked)
            }
        }
    }

    inner class ViewHolder(private val binding: ItemEditorTextColorBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(color: CheckableData<Int>) {
            // data is a colour resource id, not a packed colour value, so it is resolved through
            // the context first.
            binding.colorView.setColor(
                ContextCompat.getColor(
                    binding.root.context,
                    color.data
                )
            )
            binding.root.setOneFirePerIntervalClickListener {
                onColorClicked.invoke(color.data)
            }
            bindSelectedState(color.checked)
        }

        fun bindSelectedState(isSelected: Boolean) {
            binding.colorView.apply {
                val colorSize = context.resources.getDimension(
                    if (isSelected) {
                        R.dimen.text_color_size_selected
                    } else {
                        R.dimen.text_color_size_unselected
                    }
                ).toInt()
                // Reassigning layoutParams, rather than only mutating them, makes the view request
                // a new layout so the size change shows; getDimension returns pixels as a float,
                // which toInt truncates.
                layoutParams = layoutParams.apply {
                    height = colorSize
                    width = colorSize
                }
            }
        }
    }
}
