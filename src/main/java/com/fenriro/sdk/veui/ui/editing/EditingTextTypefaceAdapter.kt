/*
 * Shows the available text typefaces as labels drawn in their own typeface and passes the tapped
 * TextOnVideoTypeface to onTypefaceClicked. It uses the same diff scheme as the colour list: items
 * match on their typeface, and a change of only the checked flag yields a payload. With that
 * payload the adapter restyles the label instead of rebinding it. A full bind sets click handler,
 * typeface, name and selected styling; a partial bind sets the styling alone.
 */
package com.fenriro.sdk.veui.ui.editing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.databinding.ItemEditorTextTeypefaceBinding
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoTypeface

internal class EditingTextTypefaceAdapter(
    private val onTypefaceClicked: (TextOnVideoTypeface) -> Unit
) :
    ListAdapter<CheckableData<TextOnVideoTypeface>, EditingTextTypefaceAdapter.ViewHolder>(
        DiffCallback()
    ) {

    private class DiffCallback : DiffUtil.ItemCallback<CheckableData<TextOnVideoTypeface>>() {

        /**
         * Equality of the wrapped typeface decides identity, so moving the checked mark from one
         * typeface to another updates two existing rows rather than replacing them.
         */
        override fun areItemsTheSame(
            oldItem: CheckableData<TextOnVideoTypeface>,
            newItem: CheckableData<TextOnVideoTypeface>
        ): Boolean = oldItem.data == newItem.data

        override fun areContentsTheSame(
            oldItem: CheckableData<TextOnVideoTypeface>,
            newItem: CheckableData<TextOnVideoTypeface>
        ): Boolean = oldItem == newItem

        /**
         * Returns true when checked flips; null otherwise, which makes RecyclerView rebind the row
         * in full.
         */
        override fun getChangePayload(
            oldItem: CheckableData<TextOnVideoTypeface>,
            newItem: CheckableData<TextOnVideoTypeface>
        ): Any? = if (oldItem.checked != newItem.checked) true else null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemEditorTextTeypefaceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(currentList[position])
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // A first payload other than true leaves the row unchanged.
            if (payloads[0] == true) {
                holder.bindSelectedState(getItem(position).checked)
            }
        }
    }

    inner class ViewHolder(private val binding: ItemEditorTextTeypefaceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(typefaceData: CheckableData<TextOnVideoTypeface>) {
            binding.root.setOnClickListener {
                onTypefaceClicked.invoke(typefaceData.data)
            }
            binding.textView.typeface = typefaceData.data.typeface
            binding.textView.text = typefaceData.data.name
            bindSelectedState(typefaceData.checked)
        }

        /**
         * Selected rows show black text on the selected background drawable; unselected rows show
         * white text on a transparent background.
         */
        fun bindSelectedState(isSelected: Boolean) {
            binding.textView.setTextColor(
                ContextCompat.getColor(
                    binding.textView.context,
                    if (isSelected) R.color.black else R.color.white
                )
            )
            binding.root.setBackgroundResource(if(isSelected) R.drawable.bg_text_selected_background else android.R.color.transparent)
        }
    }
}
