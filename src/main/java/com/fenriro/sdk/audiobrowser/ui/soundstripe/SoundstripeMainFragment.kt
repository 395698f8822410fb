/*
 * Builds the Soundstripe start page as one vertical list: a playlists header and horizontal
 * playlist row, a categories header and grid, then a trending header and the track list, all
 * joined in a single ConcatAdapter. Taps on headers, items and the search button are forwarded to
 * a view model shared with the activity. That view model also supplies tracks, playlists, loading
 * state and playback position through LiveData, observed with the view lifecycle. Categories come
 * from resources instead, and onStart and onStop are passed through to the view model.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.data.soundstripe.provideSoundstripeGategories
import com.fenriro.sdk.audiobrowser.databinding.FragmentSoundstripeMainBinding
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.MusicLibraryHeaderAdapter
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.NoPredictiveAnimationsLinearLayoutManager
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.TracksAdapter
import com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters.CategoryAdapter
import com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters.GridConcatAdapter
import com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters.HorizontalConcatAdapter
import com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters.PlaylistAdapter
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class SoundstripeMainFragment : Fragment(R.layout.fragment_soundstripe_main) {

    private val binding by viewBinding(FragmentSoundstripeMainBinding::bind)
    private val soundstripeViewModel: SoundstripeViewModel by sharedViewModel()
    /**
     * Injection is lazy, so requireActivity runs only on first use, which happens in onViewCreated
     * while the fragment is attached.
     */
    private val imageLoader: ImageLoader by inject(parameters = { parametersOf(requireActivity().baseContext) })
    /**
     * Cancel ignores which track was tapped and cancels whatever download is current, and bookmark
     * taps do nothing on this page.
     */
    private val trackAdapterCallback = object : TracksAdapter.TrackCallback {
        override fun onTrackSelected(data: MusicLibraryData.Track) {
            soundstripeViewModel.onTrackSelected(data)
        }

        override fun onTrackCanceled(data: MusicLibraryData.Track) {
            soundstripeViewModel.cancelTrackDownloading()
        }

        override fun onTogglePlayback(data: MusicLibraryData.Track) {
            soundstripeViewModel.togglePlayback(data)
        }

        override fun onBookmarkTap(data: MusicLibraryData.Track) {
            // no-op
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Playback and any running download are stopped before search opens.
            searchButton.setOneFirePerIntervalClickListener {
                soundstripeViewModel.stopPlayback()
                soundstripeViewModel.cancelTrackDownloading()
                soundstripeViewModel.openSearch()
            }

            val playlistsHeaderAdapter = MusicLibraryHeaderAdapter(
                headerViewType = MusicLibraryHeaderAdapter.VIEW_TYPE_PLAYLISTS_HEADER,
                viewAllAvailable = true,
                useGridLayoutManager = false,
                isSoundstripeHeader = true
            ) {
                soundstripeViewModel.openAllPlaylists()
            }

            val playlistAdapter = PlaylistAdapter(imageLoader) { data -> soundstripeViewModel.openPlaylist(data) }
            val horizontalPlaylistAdapter = HorizontalConcatAdapter(playlistAdapter)

            // The categories header has no view-all action, so its click lambda is left empty.
            val categoriesHeaderAdapter = MusicLibraryHeaderAdapter(
                headerViewType = MusicLibraryHeaderAdapter.VIEW_TYPE_CATEGORIES_HEADER,
                viewAllAvailable = false,
                useGridLayoutManager = false,
                isSoundstripeHeader = true
            ) {
            }

            val categoryAdapter = CategoryAdapter { data -> soundstripeViewModel.openCategory(data) }
            val gridCategoryAdapter = GridConcatAdapter(categoryAdapter)

            val tracksAdapter = TracksAdapter(imageLoader, null, trackAdapterCallback, soundstripeViewModel.durationFormatter)
            val popularTracksHeaderAdapter = MusicLibraryHeaderAdapter(
                headerViewType = MusicLibraryHeaderAdapter.VIEW_TYPE_TRENDING_SONGS,
                viewAllAvailable = true,
                useGridLayoutManager = false,
                isSoundstripeHeader = true
            ) {
                soundstripeViewModel.openAllPopular()
            }


            // With isolateViewTypes off, every child adapter's own view types go into one shared
            // pool, so each header kind needs a distinct header view type and equal view types
            // must share a holder type.
            val concatAdapter = ConcatAdapter(
                ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
                playlistsHeaderAdapter,
                horizontalPlaylistAdapter,
                categoriesHeaderAdapter,
                gridCategoryAdapter,
                popularTracksHeaderAdapter,
                tracksAdapter,
            )

            with(mainRecycler) {
                adapter = concatAdapter
                layoutManager = NoPredictiveAnimationsLinearLayoutManager(context)
                addItemDecoration(SoundstripeMainPageItemDecorator(context))
            }

            observeFeaturedData(tracksAdapter, playlistAdapter, categoryAdapter, concatAdapter)
        }
    }

    private fun observeFeaturedData(
        tracksAdapter: TracksAdapter,
        playlistAdapter: PlaylistAdapter,
        categoryAdapter: CategoryAdapter,
        concatAdapter: ConcatAdapter
    ) {
        soundstripeViewModel.startPageTracksData.observe(viewLifecycleOwner) {
            tracksAdapter.submitList(it)
        }

        soundstripeViewModel.musicLibraryProgressState.observe(viewLifecycleOwner) {
            // Only the LoadingFirstData state shows the spinner; every other state hides it.
            binding.progress.isVisible = it is MusicLibraryViewModel.MusicLibraryPlaceholderState.LoadingFirstData
        }

        // The offset is the count of child adapters, six, and it matches layout positions only
        // while each adapter before the tracks adapter contributes exactly one item.
        val positionOffset = concatAdapter.adapters.size
        // Runs on each position update, so the playing track is looked up again every time rather
        // than cached.
        soundstripeViewModel.selectedTrackCurrentPosition.observe(viewLifecycleOwner) { currentPosition ->
            val currentlyPlayingIndex = tracksAdapter.currentList.indexOfFirst { it.isPlaying }
            // the tracks adapter is the last one in the concat adapter
            val viewIndex = positionOffset + currentlyPlayingIndex - 1
            // Example: a playing track at list index 2 gives 6 + 2 - 1 = 7. When no track plays
            // the index is -1, giving position 4, which the check below then ignores.
            val viewHolder =
                binding.mainRecycler.findViewHolderForLayoutPosition(viewIndex) as? TracksAdapter.TrackViewHolder
            // A null holder means that row is not laid out, for example scrolled off screen, so
            // the update is skipped.
            if (currentlyPlayingIndex != -1 && viewHolder != null) {
                viewHolder.updatePlayingProgress(currentPosition)
            }
        }

        soundstripeViewModel.startScreenPlaylistsData.observe(viewLifecycleOwner) {
            playlistAdapter.submitList(it)
        }

        // Categories are built once from resources and submitted directly, with no observer, so
        // they are not refreshed while the view lives.
        categoryAdapter.submitList(provideSoundstripeGategories(resources))
    }

    override fun onStart() {
        super.onStart()
        // Forwarded so the view model can react whenever the fragment becomes visible.
        soundstripeViewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Matches onStart, telling the view model the page is no longer visible.
        soundstripeViewModel.onStop()
    }

    companion object {
        private const val TAG = "SoundstripeMainFragment"

        @JvmStatic
        fun newInstance() = SoundstripeMainFragment()
    }
}
