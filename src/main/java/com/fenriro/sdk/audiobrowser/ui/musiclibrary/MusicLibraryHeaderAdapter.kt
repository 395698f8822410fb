/*
 * Shows a single section-title row with a view-all button. The header type passed in picks the
 * title string and is also returned as the row's view type, which HomeRecyclerItemDecorator
 * compares against to find collections and genres headers. The view-all callback is attached once
 * when a holder is created, so binding only sets the text, the button colour and the button
 * visibility. When useGridLayoutManager is true, the row is made full-span and must sit in a
 * StaggeredGridLayoutManager.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.databinding.ViewMusicLibraryListHeaderBinding
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener

class MusicLibraryHeaderAdapter(
    private val headerViewType: Int,
    private val viewAllAvailable: Boolean = true,
    private val useGridLayoutManager: Boolean = true,
    private val isSoundstripeHeader: Boolean = false,
    private val onViewAll: () -> Unit,
) : RecyclerView.Adapter<MusicLibraryHeaderAdapter.HeaderViewHolder>() {

    /**
     * These values serve as the header's view type, so each is distinct.
     */
    companion object {
        const val VIEW_TYPE_POPULAR_HEADER = 11
        const val VIEW_TYPE_COLLECTIONS_HEADER = 12
        const val VIEW_TYPE_GENRES_HEADER = 13
        const val VIEW_TYPE_PLAYLISTS_HEADER = 14
        const val VIEW_TYPE_CATEGORIES_HEADER = 15
        const val VIEW_TYPE_TRENDING_SONGS = 16
    }

    class HeaderViewHolder(
        private val binding: ViewMusicLibraryListHeaderBinding,
        onViewAll: () -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is set here rather than in onBind, so rebinding a recycled holder does
            // not register it again.
            binding.viewAllButton.setOneFirePerIntervalClickListener { onViewAll() }
        }

        fun onBind(headerViewType: Int, viewAllAvailable: Boolean, isSoundstripeHeader: Boolean) {
            binding.headerText.text = when (headerViewType) {
                VIEW_TYPE_COLLECTIONS_HEADER -> binding.root.resources.getString(R.string.music_library_collections)
                VIEW_TYPE_GENRES_HEADER -> binding.root.resources.getString(R.string.music_library_genres)
                VIEW_TYPE_POPULAR_HEADER -> binding.root.resources.getString(R.string.music_library_popular)
                VIEW_TYPE_PLAYLISTS_HEADER -> binding.root.resources.getString(R.string.soundstripe_playlists_header)
                VIEW_TYPE_CATEGORIES_HEADER -> binding.root.resources.getString(R.string.soundstripe_categoties_header)
                VIEW_TYPE_TRENDING_SONGS -> binding.root.resources.getString(R.string.soundtripe_trending_songs)
                else -> ""
            }

            if (isSoundstripeHeader) {
                binding.viewAllButton.setTextColor(Color.BLACK)
            }
            // INVISIBLE rather than GONE keeps the button's space, so the title stays in the same
            // place with or without it.
            binding.viewAllButton.visibility = if (viewAllAvailable) View.VISIBLE else View.INVISIBLE
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ViewMusicLibraryListHeaderBinding.inflate(inflater, parent, false)
        return HeaderViewHolder(binding, onViewAll)
    }

    /**
     * The adapter always holds exactly this one header row.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        if (useGridLayoutManager) {
            // This cast throws unless the row's layout params come from a
            // StaggeredGridLayoutManager. Full span stretches the header across every column.
            val lp = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            lp.isFullSpan = true
        }

        holder.onBind(headerViewType, viewAllAvailable, isSoundstripeHeader)
    }

    override fun getItemViewType(position: Int): Int {
        return headerViewType
    }
}
