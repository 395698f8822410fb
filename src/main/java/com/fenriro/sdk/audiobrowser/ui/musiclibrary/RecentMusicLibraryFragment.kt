/*
 * Shows the recent-tracks list as a RecyclerView whose lazily built TracksAdapter forwards row
 * taps to the activity-shared MusicLibraryViewModel. onViewCreated sets up the recycler and
 * watches the favorite, progress and playback-position LiveData for the view's lifetime. The
 * recent-track list itself is observed only between onResume and onPause. Each resume forces a
 * reload and shows the spinner, and each pause detaches that observer and stops playback.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.databinding.FragmentRecentMusicLibraryBinding
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel
import com.fenriro.sdk.core.domain.ImageLoader
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class RecentMusicLibraryFragment : Fragment(R.layout.fragment_recent_music_library) {

    private val binding: FragmentRecentMusicLibraryBinding by viewBinding(FragmentRecentMusicLibraryBinding::bind)
    private val musicLibraryViewModel: MusicLibraryViewModel by sharedViewModel()
    private val imageLoader: ImageLoader by inject { parametersOf(requireActivity().baseContext) }
    /**
     * The lambda reads trackAdapterCallback, which is declared further down, and its onListUpdated
     * uses the binding. This works only because the adapter is first built in onViewCreated, after
     * construction and once the view exists.
     */
    private val recentTracksAdapter: TracksAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TracksAdapter(
            imageLoader = imageLoader,
            trackCallback = trackAdapterCallback,
            durationFormatter = musicLibraryViewModel.durationFormatter,
            supportsFavorite = musicLibraryViewModel.isFavoritesEnabled,
            onLoadMore = { musicLibraryViewModel.loadRecentTracks() },
            onListUpdated = {
                binding.recentRecycler.scrollToPosition(0)
            }
        )
    }

    private val trackAdapterCallback =
        object : TracksAdapter.TrackCallback {
            override fun onTogglePlayback(data: MusicLibraryData.Track) {
                // Passes RECENT as the playback data source along with the tapped track.
                musicLibraryViewModel.togglePlayback(data, MusicLibraryViewModel.PlaybackDataSource.RECENT)
            }

            override fun onTrackSelected(data: MusicLibraryData.Track) {
                musicLibraryViewModel.onTrackSelected(data)
            }

            override fun onTrackCanceled(data: MusicLibraryData.Track) {
                musicLibraryViewModel.cancelTrackDownloading()
            }

            override fun onBookmarkTap(data: MusicLibraryData.Track) {
                musicLibraryViewModel.onBookmarkTap(data)
            }
        }

    /**
     * Null emissions are ignored. The empty placeholder shows only when the list is empty and the
     * progress state is Idle, so an empty list that arrives during loading keeps it hidden.
     */
    private val observer = Observer<List<MusicLibraryData.Track>?> {
        if (it != null) {
            recentTracksAdapter.showLoadMoreButton(musicLibraryViewModel.hasNextPage())
            recentTracksAdapter.submitList(it)

            binding.noRecentTracks.visibility =
                if (it.isEmpty() && musicLibraryViewModel.musicLibraryProgressState.value == MusicLibraryViewModel.MusicLibraryPlaceholderState.Idle) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            recentRecycler.layoutManager = NoPredictiveAnimationsLinearLayoutManager(context)
            recentRecycler.adapter = recentTracksAdapter
        }
        observeRecentData(recentTracksAdapter)
    }

    private fun observeRecentData(adapter: TracksAdapter) = with(musicLibraryViewModel) {
        // Resubmits the current list and then forces every row to rebind. submitList alone skips
        // the update when given the same list instance.
        musicLibraryFavoriteState.observe(viewLifecycleOwner) {
            adapter.submitList(musicLibraryViewModel.recentTracksData.value)
            adapter.notifyDataSetChanged()
        }

        musicLibraryProgressState.observe(
            viewLifecycleOwner,
        ) {
            binding.progress.isVisible =
                it is MusicLibraryViewModel.MusicLibraryPlaceholderState.LoadingFirstData

            // The adapter gets every state, while the spinner shows only for LoadingFirstData.
            adapter.placeholderState = it
        }

        // Pushes the position only to the bound holder of the row flagged as playing. If no row
        // plays (index -1) or that row is off screen (no holder), nothing updates.
        selectedTrackCurrentPosition.observe(viewLifecycleOwner) { position ->
            adapter.currentList
                .indexOfFirst { it.isPlaying }.let {
                    (binding.recentRecycler.findViewHolderForLayoutPosition(it) as? TracksAdapter.TrackViewHolder)?.apply {
                        if (it != -1) {
                            updatePlayingProgress(position)
                        }
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()

        with(binding) {
            // Hides the placeholder and shows the spinner until the reload delivers data.
            noRecentTracks.visibility = View.GONE
            progress.visibility = View.VISIBLE
        }
        musicLibraryViewModel.loadRecentTracks(true)
        // Registered after the reload request, and LiveData delivers its latest value on attach.
        musicLibraryViewModel.recentTracksData.observe(viewLifecycleOwner, observer)
    }

    override fun onPause() {
        // Removed here so the observer added on each resume is never registered twice.
        musicLibraryViewModel.recentTracksData.removeObservers(viewLifecycleOwner)
        super.onPause()
        musicLibraryViewModel.stopPlayback()
    }

    companion object {
        fun newInstance() = RecentMusicLibraryFragment()
    }
}
