/*
 * Shows a search box and a list of matching tracks, both driven by a view model shared with the
 * host activity. Text from the search view's listener, registered with SEARCH_DELAY, stops
 * playback and downloads before starting a new search. The last query is stored so the adapter's
 * load-more action can request the next page. LiveData observers push results, placeholder state,
 * favorite changes and playback position into the adapter and views. onStart installs a
 * window-insets listener that pads the layout above the keyboard, and onStop removes it and saves
 * focus so onResume can reopen the keyboard.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData.Track
import com.fenriro.sdk.audiobrowser.databinding.FragmentMusicLibrarySearchBinding
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ext.hideKeyboard
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class MusicLibrarySearchFragment : Fragment(R.layout.fragment_music_library_search) {

    /**
     * The injection is lazy, so requireActivity runs only on first use in setupSearchView, after
     * the fragment is attached.
     */
    private val imageLoader : ImageLoader by inject { parametersOf(requireActivity().baseContext) }

    private val binding: FragmentMusicLibrarySearchBinding by viewBinding(FragmentMusicLibrarySearchBinding::bind)

    internal val musicLibraryViewModel
        by sharedViewModel<MusicLibraryViewModel>()

    /**
     * Holds the last text delivered by the search listener, starting empty, and onLoadMore reuses
     * it to fetch further pages of the same query.
     */
    private var searchQuery: String = ""
    /**
     * Starts true so the first onResume focuses the search field and opens the keyboard.
     */
    private var searchHasFocus = true

    /**
     * Forwards row actions to the view model, and cancel ignores which track was tapped because
     * only one download is cancelled.
     */
    private val trackAdapterCallback = object : TracksAdapter.TrackCallback {
        override fun onTogglePlayback(data: Track) =
            musicLibraryViewModel.togglePlayback(data)

        override fun onTrackSelected(data: Track) =
            musicLibraryViewModel.onTrackSelected(data)

        override fun onTrackCanceled(data: Track) =
            musicLibraryViewModel.cancelTrackDownloading()

        override fun onBookmarkTap(data: Track) =
            musicLibraryViewModel.onBookmarkTap(data)
    }

    /**
     * Playback and any download are stopped before the query changes, and only this call passes
     * true, while load-more calls searchTracks with the query alone.
     */
    private val searchQueryTextListener: ((String) -> Unit) = { newText ->
        musicLibraryViewModel.stopPlayback()
        musicLibraryViewModel.cancelTrackDownloading()
        searchQuery = newText
        musicLibraryViewModel.searchTracks(newText, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchView()

        musicLibraryViewModel.musicLibraryProgressState.observe(viewLifecycleOwner) {
            // The spinner shows only while the first page loads, and later pages rely on the
            // adapter's placeholder state instead.
            binding.searchProgress.isVisible = it == MusicLibraryViewModel.MusicLibraryPlaceholderState.LoadingFirstData
        }

        musicLibraryViewModel.musicLibraryNoConnectionState.observe(viewLifecycleOwner) {
            // When the view model reports no connection, the keyboard is hidden so the screen
            // behind it is visible.
            if (it) {
                context?.let { context -> context.hideKeyboard(binding.searchView) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        musicLibraryViewModel.onStart()
        activity?.let {
            it.window?.decorView?.let { view ->
                ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
                    val isKeyboardVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())
                    // Bottom padding is the keyboard inset minus the navigation bar inset, so an
                    // inset of 900 with a bar of 130 gives 770 pixels of padding.
                    val keyboardHeight =
                        windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    val navigationBarHeight =
                        windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

                    if (isKeyboardVisible) {
                        binding.root.setPadding(
                            0, 0, 0, keyboardHeight - navigationBarHeight
                        )
                    } else {
                        binding.root.setPadding(0, 0, 0, 0)
                    }
                    // The insets are returned unconsumed so other views in the window still
                    // receive them.
                    windowInsets
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        restoreKeyboardState()
    }

    override fun onStop() {
        super.onStop()
        // Focus is read before the view is hidden, so restoreKeyboardState can tell whether the
        // user was typing.
        searchHasFocus = binding.searchView.hasFocus()
        activity?.let {
            it.window?.decorView?.let { view ->
                ViewCompat.setOnApplyWindowInsetsListener(view, null)
            }
        }
        musicLibraryViewModel.onStop()
    }

    private fun restoreKeyboardState() {
        // The keyboard opens only if the search had focus when the screen stopped (as it has at
        // first) and focus was actually taken.
        if (searchHasFocus && binding.searchView.requestFocus()) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.searchView.editText, 0)
            binding.searchView.setCancelButtonVisibility(true)
        }
    }

    private fun setupSearchView() = with(binding) {
        searchView.setTextListener(SEARCH_DELAY, searchQueryTextListener)
        searchView.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Runs on every keystroke, before the delayed search, so the progress state and
                // the no-matches view react at once.
                musicLibraryViewModel.setSearchProgress(s.toString())
                noMatchesView.isVisible = false
            }
        })
        searchView.setCancelButtonClickListener {
            // Clears the keyboard padding, then stops playback and downloads before the view model
            // resets the search.
            root.setPadding(0, 0, 0, 0)
            musicLibraryViewModel.stopPlayback()
            musicLibraryViewModel.cancelTrackDownloading()
            musicLibraryViewModel.onCancelSearch()
        }
        val durationFormatter = musicLibraryViewModel.durationFormatter
        val isFavoritesEnabled = musicLibraryViewModel.isFavoritesEnabled

        val searchAdapter = TracksAdapter(imageLoader,
            trackCallback = trackAdapterCallback,
            durationFormatter = durationFormatter,
            supportsFavorite = isFavoritesEnabled,
            onLoadMore = { musicLibraryViewModel.searchTracks(searchQuery) },
            onListUpdated = { musicLibraryViewModel.setupLoadMoreButton() }
        )
        searchRecycler.adapter = searchAdapter
        searchRecycler.layoutManager =
            NoPredictiveAnimationsLinearLayoutManager(context)
        observeSearchTracks(searchAdapter)
    }

    private fun observeSearchTracks(tracksAdapter: TracksAdapter) {
        musicLibraryViewModel.musicLibraryFavoriteState.observe(viewLifecycleOwner) {
            // A favorite change alters row content but not the list itself, so every row is
            // redrawn.
            tracksAdapter.notifyDataSetChanged()
        }
        musicLibraryViewModel.tracksData.observe(viewLifecycleOwner) { list ->
            tracksAdapter.showLoadMoreButton(musicLibraryViewModel.hasNextPage())
            tracksAdapter.submitList(list)
            // No-matches shows only for an empty result of a non-empty query once loading is Idle,
            // which hides it during loading and on a cleared field.
            binding.noMatchesView.isVisible =
                list.isEmpty() && binding.searchView.text.isNotEmpty() &&
                        (musicLibraryViewModel.musicLibraryProgressState.value ==
                                MusicLibraryViewModel.MusicLibraryPlaceholderState.Idle)
        }

        musicLibraryViewModel.selectedTrackCurrentPosition.observe(viewLifecycleOwner) { position ->
            val playingTrackIdx = tracksAdapter.currentList.indexOfFirst { track ->
                track.isPlaying
            }
            val playingTrackViewHolder =
                binding.searchRecycler.findViewHolderForLayoutPosition(playingTrackIdx) as? TracksAdapter.TrackViewHolder
            if (playingTrackIdx != -1 && playingTrackViewHolder != null) {
                playingTrackViewHolder.updatePlayingProgress(position)
            }
        }

        musicLibraryViewModel.musicLibraryProgressState.observe(
            viewLifecycleOwner,
        ) { musicLibraryPlaceholderState ->
            tracksAdapter.placeholderState = musicLibraryPlaceholderState
        }
    }

    companion object {
        private const val SEARCH_DELAY = 300L
        @JvmStatic
        fun newInstance() = MusicLibrarySearchFragment()
    }

}
