/*
 * Hosts a horizontally scrolling inner RecyclerView as the single item of an outer list.
 * onCreateViewHolder inflates the row, gives the inner list a horizontal LinearLayoutManager and a
 * side-margin decoration, and keeps that layout manager in a field. onBindViewHolder hands the
 * injected PlaylistAdapter to the inner list. Scroll position survives recycling through the
 * shared state field: onViewRecycled saves it and the next bind restores it.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.databinding.ItemConcatRecyclerBinding
import com.fenriro.sdk.audiobrowser.ui.soundstripe.StartScreenPlaylistItemDecorator

/**
 * Horizontal RecyclerView, that works inside another RecyclerView
 */
internal class HorizontalConcatAdapter(
    private val playlistAdapter: PlaylistAdapter
) : RecyclerView.Adapter<HorizontalConcatAdapter.ConcatViewHolder>() {

    /**
     * Assigned in onCreateViewHolder and read in onViewRecycled, so onViewRecycled depends on a
     * holder having been created first.
     */
    private lateinit var recyclerLayoutManager: LinearLayoutManager

    // save the state of inner RecyclerView when detaching, then restore that state when re-attaching
    var state: Parcelable? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcatViewHolder {
        val binding = ItemConcatRecyclerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val sideMarginPixel = parent.resources.getDimensionPixelSize(R.dimen.soundstripe_playlist_side_margin)
        val itemDecoration = StartScreenPlaylistItemDecorator(sideMarginPixel)

        binding.concatRecycler.run {
            // Kept in the field so onViewRecycled can later save this layout manager's state.
            recyclerLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            layoutManager = recyclerLayoutManager
            addItemDecoration(itemDecoration)
        }

        return ConcatViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ConcatViewHolder, position: Int) {
        holder.bind(playlistAdapter)
    }

    override fun getItemCount(): Int {
        // Exactly one row: the whole horizontal list occupies a single position in the outer list.
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return HORIZONTAL_RECYCLER_VIEW_TYPE
    }

    override fun onViewRecycled(holder: ConcatViewHolder) {
        super.onViewRecycled(holder)
        // Saved before the row is reused, so its scroll offset is not lost when it leaves the
        // screen.
        state = recyclerLayoutManager.onSaveInstanceState()
    }

    inner class ConcatViewHolder(
        private val binding: ItemConcatRecyclerBinding
    ) : ConcatHolder<PlaylistAdapter>(binding.root) {
        override fun bind(adapter: PlaylistAdapter) {
            binding.concatRecycler.adapter = adapter
            // Applied after the adapter is attached; state is not cleared here, so every later
            // bind reapplies the last saved state.
            state?.let {
                binding.concatRecycler.layoutManager?.onRestoreInstanceState(it)
            }
        }
    }

    companion object {
        private const val HORIZONTAL_RECYCLER_VIEW_TYPE = 100
    }
}
