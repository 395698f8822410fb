/*
 * Base view holder that binds to a value of type T; GridConcatAdapter passes it a nested adapter.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class ConcatHolder<T>(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(adapter: T)
}
