/*
 * Displays music categories as genre cells in a ListAdapter, which diffs submitted lists with
 * CategoryItemDiffCallback. Binding a cell sets the category title and loads a scaled cover
 * through ImageLoader, with its own placeholder and error drawables. A tap on the cell's root
 * passes the category to actionCallback.onOpenGenre through setOneFirePerIntervalClickListener.
 * Every position reports the same view type.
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
import com.fenriro.sdk.audiobrowser.databinding.ItemMusicLibraryGenreCellBinding
import com.fenriro.sdk.audiobrowser.ext.buildScaledPreviewUri
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener

class GenresAdapter(
    private val imageLoader: ImageLoader,
    private val actionCallback: MusicLibraryActionCallback
) : ListAdapter<MusicLibraryData.Category, GenresAdapter.GenreViewHolder>(CategoryItemDiffCallback()) {

    companion object {
        /**
         * Passed to buildScaledPreviewUri, so every cover is requested at this one scaled size.
         */
        private const val COVER_SIZE = 128
        /**
         * Returned for every position; unlike COVER_SIZE it is public.
         */
        const val VIEW_TYPE_GENRE = 33
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder = GenreViewHolder(
        ItemMusicLibraryGenreCellBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    private fun loadGenreCover(view: ImageView, url: String) {
        imageLoader.loadImage(
            imageView = view,
            url = url.buildScaledPreviewUri(COVER_SIZE),
            placeholder = R.drawable.bg_music_library_genre_placeholder,
            errorDrawable = R.drawable.ic_music_library_genre_default
        )
    }

    override fun getItemViewType(position: Int): Int = VIEW_TYPE_GENRE

    inner class GenreViewHolder(private val binding: ItemMusicLibraryGenreCellBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each bind replaces the click listener, so a recycled holder opens the genre it now shows
         * and not the one it showed before.
         */
        fun onBind(data: MusicLibraryData.Category) {
            binding.genreTitle.setText(data.trackCategory.title)

            binding.root.setOneFirePerIntervalClickListener {
                actionCallback.onOpenGenre(data.trackCategory)
            }

            // imageUrl may be null; orEmpty turns it into a non-null String for loadGenreCover.
            loadGenreCover(binding.genreCover, data.trackCategory.imageUrl.orEmpty())
        }
    }
}
