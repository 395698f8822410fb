package com.fenriro.sdk.core.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A view holder that binds one [T]. */
abstract class AbstractViewHolder<T>(val containerView: View) : RecyclerView.ViewHolder(containerView) {
    abstract fun onBind(data: T)
}
