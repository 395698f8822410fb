/*
 * Shows the favorite tracks in a list, driven by a view model shared with the activity. The
 * adapter's callbacks pass each row action to that view model, and playback requests are tagged
 * with the FAVORITE source. The tracks observer is attached in onResume, after a reload is
 * requested, and removed in onPause. onPause also records the list size, re-enables tab scrolling
 * and stops playback. The progress, favorite-flag and playback-position observers are set once per
 * view in onViewCreated.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.databinding.FragmentFavoriteMusicLibraryBinding
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ext.SdkLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

class FavoriteMusicLibraryFragment : Fragment(R.layout.fragment_favorite_music_library) {

    private var recyclerLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * Size of the favorites list, recorded in onPause or when a larger list arrives; a list bigger
     * than this scrolls back to the first row. For example, pausing with 3 tracks and then
     * receiving 4 gives 4 > 3, so the list scrolls to row 0 and this becomes 4.
     */
    private var lastListSize: Int = 0

    private val binding: FragmentFavoriteMusicLibraryBinding by viewBinding(
        FragmentFavoriteMusicLibraryBinding::bind
    )

    private val musicLibraryViewModel: MusicLibraryViewModel by sharedViewModel()

    /**
     * Built on first access from onViewCreated, on the main thread only, so no locking is needed;
     * it reads imageLoader and the view model, so it needs an attached fragment.
     */
    private val favoriteTracksAdapter: TracksAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TracksAdapter(
            imageLoader = imageLoader,
            trackCallback = trackAdapterCallback,
            durationFormatter = musicLibraryViewModel.durationFormatter,
            supportsFavorite = musicLibraryViewModel.isFavoritesEnabled
        )
    }

    private val imageLoader: ImageLoader by inject {
        // requireActivity throws if the loader is resolved before the fragment is attached.
        parametersOf(requireActivity().baseContext)
    }

    private val trackAdapterCallback = object : TracksAdapter.TrackCallback {

        override fun onTogglePlayback(data: MusicLibraryData.Track) {
            musicLibraryViewModel.togglePlayback(
                data = data,
                sourceData = MusicLibraryViewModel.PlaybackDataSource.FAVORITE
            )
        }

        override fun onTrackSelected(data: MusicLibraryData.Track) {
            musicLibraryViewModel.onTrackSelected(data)
        }

        override fun onTrackCanceled(data: MusicLibraryData.Track) {
            musicLibraryViewModel.cancelTrackDownloading()
        }

        override fun onBookmarkTap(data: MusicLibraryData.Track) {
            musicLibraryViewModel.onBookmarkTap(data, true)
        }
    }

    companion object {
        private const val TAG = "MusicLibraryFavourite"

        fun newInstance(): FavoriteMusicLibraryFragment {
            return FavoriteMusicLibraryFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerLayoutManager = LinearLayoutManager(requireContext())
        with(binding) {
            favoritesRecycler.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = favoriteTracksAdapter
            }
        }
        observeFavoriteData()
    }

    private fun observeFavoriteData() {
        musicLibraryViewModel.musicLibraryProgressState.observe(viewLifecycleOwner, { state ->
            binding.progress.isVisible = state is MusicLibraryViewModel.MusicLibraryPlaceholderState.LoadingFirstData
        })

        // The favorites flag is adapter state, not item data, so a diff would see no change; every
        // row is rebound to redraw the favorite control.
        musicLibraryViewModel.musicLibraryFavoriteState.observe(viewLifecycleOwner, { isFavoriteEnabled ->
            // update models
            favoriteTracksAdapter.supportsFavorite = isFavoriteEnabled
            // update view
            binding.favoritesRecycler.adapter?.notifyDataSetChanged()
        })

        // indexOfFirst gives -1 (NO_POSITION) when no row is playing, and an off-screen row has no
        // view holder, so either case leaves progress untouched.
        musicLibraryViewModel.selectedTrackCurrentPosition.observe(viewLifecycleOwner, { currentPositionMS ->
            val trackPosition = favoriteTracksAdapter.currentList.indexOfFirst { it.isPlaying }
            val curViewHolder = binding.favoritesRecycler.findViewHolderForLayoutPosition(trackPosition)
            (curViewHolder as? TracksAdapter.TrackViewHolder)?.takeIf {
                trackPosition != RecyclerView.NO_POSITION
            }?.updatePlayingProgress(currentPositionMS)
        })
    }

    override fun onResume() {
        super.onResume()
        SdkLogger.debug(TAG, "onResume")
        // The spinner shows before the reload only when there is no cached list to display.
        binding.progress.isVisible = musicLibraryViewModel.favoriteTracksData.value.isNullOrEmpty()
        musicLibraryViewModel.loadFavoriteTracks()
        // Re-added on every resume because onPause removes it; if a value is already set, LiveData
        // delivers it to the new observer at once.
        musicLibraryViewModel.favoriteTracksData.observe(viewLifecycleOwner, observer)
    }

    override fun onPause() {
        // The size is captured before the observer is removed, so the next resume compares against
        // the list last shown.
        lastListSize = musicLibraryViewModel.favoriteTracksData.value?.size ?: 0
        musicLibraryViewModel.favoriteTracksData.removeObservers(viewLifecycleOwner)
        musicLibraryViewModel.setTabsScroll(true)
        super.onPause()
        musicLibraryViewModel.stopPlayback()
    }

    private val observer: (List<MusicLibraryData.Track>?) -> Unit = { tracks ->
        SdkLogger.debug(TAG, "Update tracks")
        tracks?.let {
            val recycler = binding.favoritesRecycler
            favoriteTracksAdapter.submitList(it) {
                // Posted so the check reads the layout of the committed list.
                recycler.post {
                    // The check is true if the list can move either way, i.e. its content
                    // overflows the viewport, and the result is sent to the view model's tab
                    // scrolling.
                    val isScrollable =
                        recycler.canScrollVertically(-1) || recycler.canScrollVertically(
                            1
                        )

                    musicLibraryViewModel.setTabsScroll(isScrollable)
                }
            }
            // Only growth scrolls to the top; a shrinking or same-sized list keeps its scroll
            // position and leaves lastListSize unchanged.
            if (it.size > lastListSize) {
                with(binding.favoritesRecycler) {
                    lastListSize = tracks.size
                    post {
                        scrollToPosition(0)
                    }
                }
            }

            // An empty but non-null list shows the no-favorites placeholder; a null emission
            // changes nothing.
            binding.noFavoriteTracks.isVisible = it.isEmpty()
        }
    }
}
