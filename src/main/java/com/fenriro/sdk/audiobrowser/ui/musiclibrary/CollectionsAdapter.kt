/*
 * Shows music library categories as a list of cells, each with a title and a rounded cover, and
 * reports a tap on a cell to the action callback. The ListAdapter diffs submitted lists with
 * CategoryItemDiffCallback, and onBindViewHolder passes the current item to the holder. The holder
 * fills the title, loads the cover through the shared image loader at COVER_SIZE, and wires the
 * click.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.musicLibrary.CategoryItemDiffCallback
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.databinding.ItemMusicLibraryCollectionCellBinding
import com.fenriro.sdk.audiobrowser.ext.buildScaledPreviewUri
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener

class CollectionsAdapter(
    private val imageLoader: ImageLoader,
    private val actionCallback: MusicLibraryActionCallback
) : ListAdapter<MusicLibraryData.Category, CollectionsAdapter.CollectionViewHolder>(CategoryItemDiffCallback()) {

    companion object {
        /**
         * Returned for every position, so all cells share one view type and one pool of recycled
         * holders.
         */
        const val VIEW_TYPE_COLLECTION = 22
        /**
         * Passed to buildScaledPreviewUri as the requested preview size for every cover.
         */
        private const val COVER_SIZE = 256
    }

    override fun getItemViewType(position: Int): Int = VIEW_TYPE_COLLECTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val binding = ItemMusicLibraryCollectionCellBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return CollectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        // currentList is the list last submitted to this ListAdapter, so position indexes the same
        // data the diff ran on.
        holder.onBind(currentList[position])
    }

    private fun loadCollectionCover(
        view: ImageView,
        url: String,
        cornerRadiusPx: Int,
        onResourceReady: () -> Unit
    ) {
        val safeUrl = url.buildScaledPreviewUri(COVER_SIZE)
        // While loading, the placeholder drawable is shown, and the error drawable is shown on
        // failure. Both outcomes call onResourceReady, so the callback runs either way.
        imageLoader.loadThumbnail(
            view,
            safeUrl,
            R.drawable.bg_music_library_collection_placeholder,
            error = R.drawable.ic_music_library_collection_default,
            cornerRadiusPx = cornerRadiusPx,
            preferCache = false,
            onSuccess = { onResourceReady() },
            onFailure = { onResourceReady() }
        )
    }

    inner class CollectionViewHolder(
        private val binding: ItemMusicLibraryCollectionCellBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(data: MusicLibraryData.Category) {
            binding.collectionName.text = data.trackCategory.title
            loadCollectionCover(
                binding.collectionCover,
                data.trackCategory.imageUrl.orEmpty(),
                binding.root.resources
                    .getDimensionPixelSize(R.dimen.music_library_collection_image_rounding)
            ) {
                binding.collectionCover.invalidate()
            }
            // The listener is set again on each bind, so a recycled cell opens the category it now
            // shows.
            binding.root.setOneFirePerIntervalClickListener {
                actionCallback.onOpenCategory(data.trackCategory)
            }
        }
    }
}
