/*
 * Shows a music library's featured home screen as one two-column staggered grid, stacking popular
 * tracks, collections and genres, each under a tappable header. Every tap, from toggling playback
 * to opening a category, is forwarded to a view model shared with the host activity. Lists, the
 * loading spinner and the playing row's progress come from LiveData on that view model, observed
 * with the view lifecycle. The adapters are created in onViewCreated and passed to the observers,
 * so data arrives only after the RecyclerView has them. Resuming resyncs favorites, and pausing
 * stops playback.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.databinding.FragmentFeaturedMusicLibraryBinding
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel
import com.fenriro.sdk.core.domain.ImageLoader
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class FeaturedMusicLibraryFragment : Fragment(R.layout.fragment_featured_music_library) {

    companion object {
        /**
         * Takes no arguments, so everything the screen shows comes from the shared view model.
         */
        fun newInstance(): FeaturedMusicLibraryFragment =
            FeaturedMusicLibraryFragment()
    }

    private val binding by viewBinding(FragmentFeaturedMusicLibraryBinding::bind)

    /**
     * Instance is shared with the host activity
     */
    private val musicLibraryViewModel by sharedViewModel<MusicLibraryViewModel>()
    /**
     * Resolved lazily with the activity's base context, so it must first be read while the
     * fragment is attached; onViewCreated is where it is first used.
     */
    private val imageLoader by inject<ImageLoader> { parametersOf(requireActivity().baseContext) }
    /**
     * Track taps go straight to the view model, and playback is tagged with the HOME source.
     * Canceling ignores which track was passed and cancels the current download.
     */
    private val trackAdapterCallback = object : TracksAdapter.TrackCallback {
        override fun onTogglePlayback(data: MusicLibraryData.Track) {
            musicLibraryViewModel.togglePlayback(
                data = data,
                sourceData = MusicLibraryViewModel.PlaybackDataSource.HOME,
            )
        }

        override fun onTrackSelected(data: MusicLibraryData.Track) {
            musicLibraryViewModel.onTrackSelected(data)
        }

        override fun onTrackCanceled(data: MusicLibraryData.Track) {
            musicLibraryViewModel.cancelTrackDownloading()
        }

        override fun onBookmarkTap(data: MusicLibraryData.Track) {
            musicLibraryViewModel.onBookmarkTap(
                track = data
            )
        }
    }

    private val musicLibraryActionCallback = object : MusicLibraryActionCallback {
        override fun onOpenAllCategories() {
            musicLibraryViewModel.openAllCategories()
        }

        override fun onOpenAllGenres() {
            musicLibraryViewModel.openAllGenres()
        }

        override fun onOpenCategory(category: MusicLibraryCategory) {
            musicLibraryViewModel.openCategory(category)
        }

        // Genres open through the same openCategory call as categories.
        override fun onOpenGenre(category: MusicLibraryCategory) {
            musicLibraryViewModel.openCategory(category)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val formatter = musicLibraryViewModel.durationFormatter
        val isFavoritesEnabled = musicLibraryViewModel.isFavoritesEnabled
        val popularTracksAdapter = TracksAdapter(
            imageLoader = imageLoader,
            actionCallback = musicLibraryActionCallback,
            trackCallback = trackAdapterCallback,
            durationFormatter = formatter,
            supportsFavorite = isFavoritesEnabled
        )
        val popularHeaderAdapter =
            MusicLibraryHeaderAdapter(MusicLibraryHeaderAdapter.VIEW_TYPE_POPULAR_HEADER) {
                musicLibraryViewModel.openAllPopular()
            }
        val collectionsAdapter = CollectionsAdapter(imageLoader, musicLibraryActionCallback)
        val categoriesHeaderAdapter =
            MusicLibraryHeaderAdapter(MusicLibraryHeaderAdapter.VIEW_TYPE_COLLECTIONS_HEADER) {
                musicLibraryViewModel.openAllCategories()
            }
        val genresAdapter = GenresAdapter(imageLoader, musicLibraryActionCallback)
        val genresHeaderAdapter =
            MusicLibraryHeaderAdapter(MusicLibraryHeaderAdapter.VIEW_TYPE_GENRES_HEADER) {
                musicLibraryViewModel.openAllGenres()
            }
        // The favorite flag is set on the adapter, not carried in the submitted lists, so the
        // whole concatenated adapter is rebound to redraw rows with the new flag.
        musicLibraryViewModel.musicLibraryFavoriteState.observe(viewLifecycleOwner) {
            popularTracksAdapter.supportsFavorite = it
            binding.featuredRecycler.adapter?.notifyDataSetChanged()
        }

        // With view types not isolated, the child adapters share one view-type space, so the
        // header types must not clash with the row types. The order given here is the order of the
        // sections, and the progress observer below relies on the popular header sitting at
        // position 0.
        binding.featuredRecycler.adapter = ConcatAdapter(
            ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(false)
                .build(),
            popularHeaderAdapter,
            popularTracksAdapter,
            categoriesHeaderAdapter,
            collectionsAdapter,
            genresHeaderAdapter,
            genresAdapter,
        )
        // No item animator, so full rebinds and progress updates redraw in place without change
        // animations.
        binding.featuredRecycler.itemAnimator = null
        binding.featuredRecycler.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.featuredRecycler.addItemDecoration(HomeRecyclerItemDecorator(requireContext()))

        observeFeaturedData(
            tracksAdapter = popularTracksAdapter,
            collectionsAdapter = collectionsAdapter,
            genresAdapter = genresAdapter
        )
    }

    private fun observeFeaturedData(
        tracksAdapter: TracksAdapter,
        collectionsAdapter: CollectionsAdapter,
        genresAdapter: GenresAdapter,
    ) {
        musicLibraryViewModel
            .homeData
            .observe(viewLifecycleOwner) { featuredData ->
                tracksAdapter.submitList(featuredData.popularTracks)
                collectionsAdapter.submitList(featuredData.collectionsList)
                genresAdapter.submitList(featuredData.genresList)
            }
        musicLibraryViewModel
            .musicLibraryProgressState
            .observe(viewLifecycleOwner) {
                // Only the first load shows the spinner, and every other state hides it.
                binding.progress.visibility =
                    if (it is MusicLibraryViewModel.MusicLibraryPlaceholderState.LoadingFirstData) View.VISIBLE else View.GONE
            }
        // Progress is pushed straight into the visible row of the playing track. For example, if
        // the third popular track (index 2) is playing, its row is at layout position 3. If that
        // row is off screen, no view holder is found and the update is dropped.
        musicLibraryViewModel
            .selectedTrackCurrentPosition
            .observe(viewLifecycleOwner) { progress ->
                val currentlyPlayingTrackIndex =
                    tracksAdapter.currentList.indexOfFirst { it.isPlaying }
                // +1 skips the popular tracks header item
                (binding.featuredRecycler.findViewHolderForLayoutPosition(currentlyPlayingTrackIndex + 1) as? TracksAdapter.TrackViewHolder)
                    ?.let {
                        // With no track playing, the index is -1 and position 0 is the header. The
                        // cast then gives null, and this check also keeps any holder found there
                        // from being updated.
                        if (currentlyPlayingTrackIndex != -1) it.updatePlayingProgress(progress)
                    }
            }
    }

    override fun onResume() {
        super.onResume()
        // Asks the grid to lay out again when the screen returns, before favorites are resynced.
        binding.featuredRecycler.requestLayout()
        musicLibraryViewModel.syncFeaturedDataWithFavoriteTracks()
    }

    /**
     * Stop playback when the fragment is paused
     */
    override fun onPause() {
        super.onPause()
        // The view model is shared with the activity, so this stops playback for the whole screen
        // and not just this fragment.
        musicLibraryViewModel.stopPlayback()
    }
}
