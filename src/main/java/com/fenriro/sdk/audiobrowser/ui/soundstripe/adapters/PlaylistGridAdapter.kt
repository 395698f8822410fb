/*
 * Renders music library categories as grid cells with a title, a rounded cover and a click action.
 * The flow mirrors PlaylistAdapter: lists are diffed with PlaylistItemDiffCallback by id and
 * title, each Category is bound by its holder, and taps forward trackCategory to onClick. The
 * cover path differs. A nullable imageUrl is passed straight to loadPlaylistCover, which
 * substitutes an empty string. The request adds a collection placeholder and a collection error
 * drawable, and uses COVER_SIZE 450 instead of 512.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.databinding.ItemMusicPlaylistGridBinding
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.audiobrowser.ext.buildScaledPreviewUri
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener

internal class PlaylistGridAdapter(
    private val imageLoader: ImageLoader,
    private val onClick: (MusicLibraryCategory) -> Unit
) : ListAdapter<MusicLibraryData.Category, PlaylistGridAdapter.PlaylistViewHolder>(PlaylistItemDiffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlaylistViewHolder {
        val binding = ItemMusicPlaylistGridBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PlaylistViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: PlaylistViewHolder,
        position: Int
    ) {
        holder.onBind(getItem(position))
    }

    inner class PlaylistViewHolder(
        private val binding: ItemMusicPlaylistGridBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(data: MusicLibraryData.Category) {
            binding.run {
                playlistName.text = data.trackCategory.title
                playlistCover.loadPlaylistCover(
                    url = data.trackCategory.imageUrl,
                    cornerRadiusPx = binding.root.resources.getDimensionPixelSize(
                        R.dimen.music_library_collection_image_rounding
                    )
                )
                // Replaced on each bind so a reused cell forwards the category it currently
                // displays.
                root.setOneFirePerIntervalClickListener {
                    onClick(data.trackCategory)
                }
            }
        }
    }

    object PlaylistItemDiffCallback : DiffUtil.ItemCallback<MusicLibraryData.Category>() {
        override fun areItemsTheSame(
            oldItem: MusicLibraryData.Category,
            newItem: MusicLibraryData.Category
        ): Boolean = oldItem.trackCategory.id == newItem.trackCategory.id

        override fun areContentsTheSame(
            oldItem: MusicLibraryData.Category,
            newItem: MusicLibraryData.Category
        ): Boolean = oldItem.trackCategory.title == newItem.trackCategory.title
    }

    /**
     * When url is null, an empty url is loaded, so the error drawable replaces the image that the
     * view holds.
     */
    private fun ImageView.loadPlaylistCover(url: String?, cornerRadiusPx: Int) {
        url.orEmpty().let {
            // Unlike PlaylistAdapter, this request also passes a placeholder drawable and uses the
            // collection default as errorDrawable.
            imageLoader.loadImage(
                imageView = this,
                url = it.buildScaledPreviewUri(COVER_SIZE),
                placeholder = R.drawable.bg_music_library_collection_placeholder,
                errorDrawable = R.drawable.ic_music_library_collection_default,
                cornerRadiusPx = cornerRadiusPx,
                loadingCoverTimeoutMs = LOADING_COVER_TIMEOUT_MS
            )
        }
    }

    companion object {
        private const val COVER_SIZE = 450
        /**
         * Same 8000 ms timeout as PlaylistAdapter.
         */
        private const val LOADING_COVER_TIMEOUT_MS = 8000
    }
}
