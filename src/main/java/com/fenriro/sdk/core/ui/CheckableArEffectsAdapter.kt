/*
 * Lists AR effects in a RecyclerView, diffed by effect name, and routes each tap to the host's
 * ActionCallback. A tap selects an effect whose uri is empty, an absolute path or a file URI.
 * Otherwise it cancels an effect marked downloading, or asks for a download together with the
 * item's position. Until setActionCallback is called, taps do nothing.
 */
package com.fenriro.sdk.core.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.effects.CheckableArEffect

/**
 * The list of AR effects (masks or colour filters) to pick from, each item from [itemLayout]; the
 * checked one is selected. A tap on an effect that isn't downloaded yet starts its download.
 */
class CheckableArEffectsAdapter(@LayoutRes private val itemLayout: Int) :
    ListAdapter<CheckableArEffect, CheckableArEffectsAdapter.ViewHolder>(DIFF) {

    /**
     * The host's answers to taps; onStartDownloading also gets the item's adapter position.
     */
    interface ActionCallback {
        fun onEffectSelected(checkableEffect: CheckableArEffect)
        fun onStartDownloading(checkableEffect: CheckableArEffect, position: Int)
        fun onCancelDownloading(checkableEffect: CheckableArEffect)
    }

    private var imageLoader: ImageLoader? = null
    private var callback: ActionCallback? = null

    /** The effect type of the list shown, or null when it is empty. */
    val typeId: Int?
        get() = currentList.firstOrNull()?.arEffect?.typeId

    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    fun setActionCallback(callback: ActionCallback) {
        this.callback = callback
    }

    fun clear() = submitList(emptyList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.onBind(getItem(position))

    inner class ViewHolder(view: View) : AbstractViewHolder<CheckableArEffect>(view) {
        override fun onBind(data: CheckableArEffect) {
            (containerView as? TextView)?.text = data.arEffect.name.ifEmpty { "—" }
            // The checked effect sets the item view's selected state, and every other item has it
            // cleared.
            containerView.isSelected = data.checked
            containerView.setOnClickListener {
                if (data.arEffect.uri.isEmpty() || data.arEffect.uri.startsWith("/") || data.arEffect.uri.startsWith("file:")) {
                    callback?.onEffectSelected(data)
                } else if (data.downloading) {
                    callback?.onCancelDownloading(data)
                } else {
                    // bindingAdapterPosition is read at tap time, so it follows moves since
                    // binding; it is NO_POSITION (-1) while the item is being removed.
                    callback?.onStartDownloading(data, bindingAdapterPosition)
                }
            }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<CheckableArEffect>() {
            // Items match by name, so two effects with the same name count as one item. Contents
            // compare by data class equality over arEffect, checked and isDownloading; the
            // downloading var takes no part.
            override fun areItemsTheSame(oldItem: CheckableArEffect, newItem: CheckableArEffect) =
                oldItem.arEffect.name == newItem.arEffect.name
            override fun areContentsTheSame(oldItem: CheckableArEffect, newItem: CheckableArEffect) = oldItem == newItem
        }
    }
}
