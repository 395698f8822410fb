/*
 * Renders music library categories as playlist cards with a title, a rounded cover and a click
 * action; HorizontalConcatAdapter attaches an instance of it to its inner list. Submitted lists
 * are diffed through PlaylistItemDiffCallback, and onBindViewHolder hands each Category to its
 * holder. The holder sets the title, asks loadPlaylistCover to fetch the cover through the
 * injected ImageLoader, and routes taps to onClick with the row's trackCategory.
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
import com.fenriro.sdk.audiobrowser.databinding.ItemMusicPlaylistBinding
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.audiobrowser.ext.buildScaledPreviewUri
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener

internal class PlaylistAdapter(
    private val imageLoader: ImageLoader,
    private val onClick: (MusicLibraryCategory) -> Unit
) : ListAdapter<MusicLibraryData.Category, PlaylistAdapter.PlaylistViewHolder>(PlaylistItemDiffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlaylistViewHolder {
        val binding = ItemMusicPlaylistBinding.inflate(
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
        private val binding: ItemMusicPlaylistBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(data: MusicLibraryData.Category) {
            binding.run {
                playlistName.text = data.trackCategory.title

                // A null imageUrl becomes an empty string because loadPlaylistCover takes a
                // non-null String; the corner radius is read from resources on every bind.
                playlistCover.loadPlaylistCover(
                    url = data.trackCategory.imageUrl.orEmpty(),
                    cornerRadiusPx = binding.root.resources.getDimensionPixelSize(
                        R.dimen.music_library_collection_image_rounding
                    )
                )
                // The listener is replaced on every bind, so a recycled view reports the category
                // it currently shows rather than an earlier one.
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

    private fun ImageView.loadPlaylistCover(url: String, cornerRadiusPx: Int) {
        // Every cover URL goes through buildScaledPreviewUri with COVER_SIZE, and the default
        // track drawable is passed as errorDrawable; no placeholder is passed.
        imageLoader.loadImage(
            imageView = this,
            url = url.buildScaledPreviewUri(COVER_SIZE),
            errorDrawable = R.drawable.ic_music_library_track_default,
            cornerRadiusPx = cornerRadiusPx,
            loadingCoverTimeoutMs = LOADING_COVER_TIMEOUT_MS
        )
    }

    companion object {
        private const val COVER_SIZE = 512
        /**
         * 8000 ms, that is 8 seconds, passed as the cover loading timeout.
         */
        private const val LOADING_COVER_TIMEOUT_MS = 8000
    }
}
