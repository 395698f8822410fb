/*
 * A fragment that shows one music library list, chosen by a parcelable action stored in its
 * arguments: all collections in a two-column grid, all genres in one column, or a paged track list
 * for a category or for popular tracks. onCreate reads the action, and onViewCreated builds the
 * matching adapter and layout manager, asks the shared view model to load data and binds the
 * adapter to view model LiveData tied to the view lifecycle. Adapter callbacks send taps back to
 * the view model, and onStart and onStop forward those lifecycle events to it.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.databinding.FragmentContentMusicLibraryBinding
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel.MusicLibraryAction
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel.MusicLibraryAction.OpenAllCategories
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel.MusicLibraryAction.OpenAllGenres
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel.MusicLibraryAction.OpenAllPopular
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel.MusicLibraryAction.OpenTracks
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel.MusicLibraryPlaceholderState.LoadingFirstData
import com.fenriro.sdk.core.domain.ImageLoader

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class ContentMusicLibraryFragment :
    Fragment(R.layout.fragment_content_music_library) {

    /**
     * Filled in onCreate from the arguments; it stays null if the fragment was not built through
     * newInstance, and initView then throws.
     */
    private var action: MusicLibraryAction? = null

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the loaded lists and playback
     * state are shared with other fragments of that activity.
     */
    private val musicLibraryViewModel by sharedViewModel<MusicLibraryViewModel>()

    private val binding: FragmentContentMusicLibraryBinding
        by viewBinding(FragmentContentMusicLibraryBinding::bind)

    /**
     * Lazy, so requireActivity is only called on first use, after the fragment is attached; Koin
     * builds the loader with the activity's base context as its parameter.
     */
    private val imageLoader by lazy {
        get<ImageLoader> { parametersOf(requireActivity().baseContext) }
    }

    /**
     * Opening a single category and opening a single genre both call openCategory, so genres go
     * through the same view model path as collections.
     */
    private val musicLibraryActionCallback = object : MusicLibraryActionCallback {

        override fun onOpenCategory(category: MusicLibraryCategory) {
            musicLibraryViewModel.openCategory(category)
        }

        override fun onOpenGenre(category: MusicLibraryCategory) {
            musicLibraryViewModel.openCategory(category)
        }

        override fun onOpenAllCategories() {
            musicLibraryViewModel.openAllCategories()
        }

        override fun onOpenAllGenres() {
            musicLibraryViewModel.openAllGenres()
        }
    }

    /**
     * Forwards track events to the view model; a cancel ignores which track was tapped and cancels
     * the current download.
     */
    private val trackAdapterCallback = object : TracksAdapter.TrackCallback {
        override fun onTrackSelected(data: MusicLibraryData.Track) {
            musicLibraryViewModel.onTrackSelected(data)
        }

        override fun onTrackCanceled(data: MusicLibraryData.Track) {
            musicLibraryViewModel.cancelTrackDownloading()
        }

        override fun onTogglePlayback(data: MusicLibraryData.Track) {
            musicLibraryViewModel.togglePlayback(data)
        }

        override fun onBookmarkTap(data: MusicLibraryData.Track) {
            musicLibraryViewModel.onBookmarkTap(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads the action under the same key that newInstance writes.
            action = it.getParcelable(ARG_ACTION)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        musicLibraryViewModel.onStart()
    }

    private fun initView() {
        val binding = binding

        // A null action, or one not matched below, falls to the else branch and throws
        // IllegalArgumentException.
        when (action) {
            is OpenAllCategories -> {
                val collectionsAdapter = CollectionsAdapter(imageLoader, musicLibraryActionCallback)
                binding.contentRecycler.adapter = collectionsAdapter
                // Two columns for collections; setAdditionalMargins gets the same count so the
                // spacing matches the grid.
                binding.contentRecycler.layoutManager = GridLayoutManager(context, COLLECTION_COLUMNS_NUMBER)
                musicLibraryViewModel.getAllCollections()
                observeCategories(collectionsAdapter)
                setAdditionalMargins(COLLECTION_COLUMNS_NUMBER)
            }

            is OpenAllGenres -> {
                val genresAdapter = GenresAdapter(imageLoader, musicLibraryActionCallback)
                binding.contentRecycler.adapter = genresAdapter
                binding.contentRecycler.layoutManager = LinearLayoutManager(context)
                musicLibraryViewModel.getAllGenres()
                observeGenres(genresAdapter)
                setAdditionalMargins(GENRE_COLUMNS_NUMBER)
            }

            is OpenTracks -> {
                // The explicit cast is needed because action is a mutable property, which Kotlin
                // will not smart cast.
                musicLibraryViewModel.getTracks((action as OpenTracks).category)

                // onLoadMore asks the view model for the next page of this category, and
                // onListUpdated lets it set the load-more button state after the list changes.
                val tracksAdapter = TracksAdapter(
                    imageLoader,
                    musicLibraryActionCallback,
                    trackAdapterCallback,
                    musicLibraryViewModel.durationFormatter,
                    musicLibraryViewModel.isFavoritesEnabled,
                    false,
                    onLoadMore = { musicLibraryViewModel.getMoreTracks() },
                    onListUpdated = { musicLibraryViewModel.setupLoadMoreButton() },
                )
                binding.contentRecycler.adapter = tracksAdapter
                binding.contentRecycler.layoutManager = NoPredictiveAnimationsLinearLayoutManager(context)
                observeTracks(tracksAdapter)
            }

            is OpenAllPopular -> {
                // The first page is requested with loadFirstPage = true; later load-more calls
                // below use the default argument.
                musicLibraryViewModel.getAllTracks(loadFirstPage = true)
                val tracksAdapter = TracksAdapter(
                    imageLoader,
                    musicLibraryActionCallback,
                    trackAdapterCallback,
                    musicLibraryViewModel.durationFormatter,
                    musicLibraryViewModel.isFavoritesEnabled,
                    false,
                    onLoadMore = { musicLibraryViewModel.getAllTracks() },
                    onListUpdated = { musicLibraryViewModel.setupLoadMoreButton() },
                )
                binding.contentRecycler.adapter = tracksAdapter
                binding.contentRecycler.layoutManager = NoPredictiveAnimationsLinearLayoutManager(context)
                observeTracks(tracksAdapter)
            }

            else -> throw IllegalArgumentException("Music Library has no such action")
        }

        // Runs for every action, so every list gets the first-load progress bar.
        observeProgress()
    }

    /**
     * Adds one more decoration each time it is called, using the shared margin dimension and the
     * given column count.
     */
    private fun setAdditionalMargins(columns: Int) {
        val dimen = resources.getDimensionPixelSize(R.dimen.music_library_content_recycler_margin)
        val itemDecorator = RecyclerItemDecorator(dimen, columns)
        binding.contentRecycler.addItemDecoration(itemDecorator)
    }

    /**
     * Collections and genres both read categoriesData, so the list shown depends on which loader
     * was called in initView.
     */
    private fun observeCategories(categoriesAdapter: CollectionsAdapter) {
        musicLibraryViewModel.categoriesData.observe(viewLifecycleOwner) {
            categoriesAdapter.submitList(it)
        }
    }

    private fun observeGenres(genresAdapter: GenresAdapter) {
        musicLibraryViewModel.categoriesData.observe(viewLifecycleOwner) {
            genresAdapter.submitList(it)
        }
    }

    private fun observeTracks(tracksAdapter: TracksAdapter) {
        // Each change is pushed to the adapter's supportsFavorite flag.
        musicLibraryViewModel.musicLibraryFavoriteState.observe(viewLifecycleOwner) {
            tracksAdapter.supportsFavorite = it
        }

        // hasNextPage is read again on each emission, so the load-more button follows the latest
        // page state.
        musicLibraryViewModel.tracksData.observe(viewLifecycleOwner) {
            tracksAdapter.showLoadMoreButton(musicLibraryViewModel.hasNextPage())
            tracksAdapter.submitList(it)
        }

        musicLibraryViewModel.musicLibraryProgressState.observe(viewLifecycleOwner) {
            // The same progress state is also observed by observeProgress for the progress bar.
            tracksAdapter.placeholderState = it
        }

        // Push the playback position to the view holder of the track that is playing, if it is laid out
        musicLibraryViewModel.selectedTrackCurrentPosition.observe(viewLifecycleOwner) { currentTime ->
            val currentlyPlaying = tracksAdapter.currentList.indexOfFirst { it.isPlaying }
            // indexOfFirst gives -1 when no track is playing, and findViewHolderForLayoutPosition
            // gives null for a row that is not laid out; the check below skips both cases.
            val currentlyPlayingVH =
                binding.contentRecycler.findViewHolderForLayoutPosition(currentlyPlaying) as? TracksAdapter.TrackViewHolder
            if (currentlyPlaying != -1 && currentlyPlayingVH != null) {
                currentlyPlayingVH.updatePlayingProgress(currentTime)
            }
        }
    }

    private fun observeProgress() {
        musicLibraryViewModel.musicLibraryProgressState.observe(viewLifecycleOwner) {
            // Only LoadingFirstData shows the bar; every other state hides it.
            binding.progressBar.isVisible = it is LoadingFirstData
        }
    }

    /**
     * Balances the onStart call so the view model stops its work while the fragment is not
     * visible.
     */
    override fun onStop() {
        super.onStop()
        musicLibraryViewModel.onStop()
    }

    companion object {
        private const val ARG_ACTION = "arg_action"

        /**
         * Used for the grid layout manager and its decoration.
         */
        private const val COLLECTION_COLUMNS_NUMBER = 2
        /**
         * Used only for the genre decoration; genres use a linear layout manager.
         */
        private const val GENRE_COLUMNS_NUMBER = 1

        @JvmStatic
        fun newInstance(action: MusicLibraryAction) = ContentMusicLibraryFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ACTION, action)
            }
        }
    }
}
