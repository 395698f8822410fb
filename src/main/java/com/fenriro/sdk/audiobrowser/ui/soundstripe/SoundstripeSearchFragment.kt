/*
 * Runs a track search screen on a shared SoundstripeViewModel. Text typed in the search view
 * reaches searchQueryTextListener, which halts playback and downloads, stores the query and starts
 * a fresh search. The view model's LiveData then drives the TracksAdapter, the progress spinner
 * and the no-matches view. onStart and onStop pair view model calls with adding and removing a
 * window insets listener, and the search field's focus is saved in onStop and restored in
 * onResume.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe

import android.content.Context.INPUT_METHOD_SERVICE
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.databinding.FragmentSoundstripeSearchBinding
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.NoPredictiveAnimationsLinearLayoutManager
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.TracksAdapter
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ext.hideKeyboard
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class SoundstripeSearchFragment : Fragment(R.layout.fragment_soundstripe_search) {

    private val binding by viewBinding(FragmentSoundstripeSearchBinding::bind)

    private val soundstripeViewModel: SoundstripeViewModel by sharedViewModel()

    /**
     * Koin builds the loader lazily with the activity's base context, so first access must happen
     * while attached; setupSearchView reaches it from onViewCreated.
     */
    private val imageLoader: ImageLoader by inject {
        parametersOf(requireActivity().baseContext)
    }

    /**
     * Routes row actions from the adapter to the view model; bookmark taps do nothing because the
     * adapter is built with supportsFavorite = false.
     */
    private val trackAdapterCallback = object : TracksAdapter.TrackCallback {
        override fun onTrackCanceled(data: MusicLibraryData.Track) {
            soundstripeViewModel.cancelTrackDownloading()
        }

        override fun onTogglePlayback(data: MusicLibraryData.Track) {
            soundstripeViewModel.togglePlayback(data)
        }

        override fun onTrackSelected(data: MusicLibraryData.Track) {
            soundstripeViewModel.onTrackSelected(data)
        }

        override fun onBookmarkTap(data: MusicLibraryData.Track) { }
    }

    /**
     * Holds the last query sent by the text listener, so onLoadMore asks for further pages of that
     * same query rather than reading the field.
     */
    private var searchQuery: String = String()
    /**
     * Starts true so the first onResume focuses the field and opens the keyboard.
     */
    private var searchHasFocus: Boolean = true
    /**
     * Stops playback and cancels any download from the previous results before searching, and
     * passes true to searchTracks, unlike the load-more call.
     */
    private val searchQueryTextListener = { query: String ->
        soundstripeViewModel.stopPlayback()
        soundstripeViewModel.cancelTrackDownloading()
        searchQuery = query
        soundstripeViewModel.searchTracks(query, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchView()
        soundstripeViewModel.musicLibraryProgressState.observe(
            viewLifecycleOwner,
            { state ->
                binding.searchProgress.isVisible =
                    state == MusicLibraryViewModel.MusicLibraryPlaceholderState.LoadingFirstData
                // Any non-Idle state hides the no-matches view; only the tracksData observer can
                // show it again.
                if (state != MusicLibraryViewModel.MusicLibraryPlaceholderState.Idle) {
                    binding.noMatchesView.isVisible = false
                }
            }
        )
        soundstripeViewModel.musicLibraryNoConnectionState.observe(
            viewLifecycleOwner,
            { noNetworkState ->
                if (noNetworkState) {
                    // When the view model reports no connection, the keyboard is closed so it does
                    // not cover the screen.
                    context?.hideKeyboard(binding.searchView)
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
        soundstripeViewModel.onStart()
        // Installed here and removed in onStop, so padding only changes while the fragment is
        // started.
        activity?.window?.decorView?.let { decorView ->
            // Lift the content above the keyboard, excluding the navigation bar height
            ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets ->
                val isKeyboardOpen = insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val navHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                if (isKeyboardOpen) {
                    // Padding is the keyboard height minus the navigation bar, e.g. imeHeight 900
                    // and navHeight 120 give 780, since the bar's space is already counted in the
                    // keyboard inset.
                    binding.root.setPadding(0, 0, 0, imeHeight - navHeight)
                } else {
                    binding.root.setPadding(0, 0, 0, 0)
                }
                insets
            }
        }
    }

    override fun onResume() {
        super.onResume()
        restoreKeyboardState()
    }

    override fun onStop() {
        super.onStop()
        // Read before the insets listener is removed so onResume can reopen the keyboard only if
        // the field had focus when the screen was left.
        searchHasFocus = binding.searchView.hasFocus()
        activity?.window?.decorView?.let { decorView ->
            ViewCompat.setOnApplyWindowInsetsListener(decorView, null)
        }
        soundstripeViewModel.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself is destroyed, not just its view, so the search session
        // closes once.
        soundstripeViewModel.onSearchClose()
    }

    private fun restoreKeyboardState() = with(binding) {
        // The keyboard is shown only when the field previously had focus and requestFocus
        // succeeds; the cancel button is then made visible to match.
        if (searchHasFocus && searchView.requestFocus()) {
            (activity?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                searchView.editText,
                0
            )
            searchView.setCancelButtonVisibility(true)
        }
    }

    private fun setupSearchView() = with(binding) {
        searchView.setHint(resources.getString(R.string.soundstripe_search_hint))
        searchView.setTextListener(SEARCH_DELAY, searchQueryTextListener)
        searchView.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, before the query listener, updating search progress with the
                // raw text and hiding any no-matches message.
                soundstripeViewModel.setSearchProgress(s.toString())
                noMatchesView.isVisible = false
            }
        })

        searchView.setCancelButtonClickListener {
            // Clears the keyboard padding at once rather than waiting for the next insets pass.
            root.setPadding(0, 0, 0, 0)
            soundstripeViewModel.stopPlayback()
            soundstripeViewModel.cancelTrackDownloading()
            soundstripeViewModel.onCancelSearch()
        }
        searchView.setDeleteButtonClickListener {
            soundstripeViewModel.cancelTrackDownloading()
        }

        val adapter = TracksAdapter(
            imageLoader = imageLoader,
            trackCallback = trackAdapterCallback,
            durationFormatter = soundstripeViewModel.durationFormatter,
            showLoadMoreButton = true,
            supportsFavorite = false,
            onLoadMore = { soundstripeViewModel.searchTracks(searchQuery) },
            onListUpdated = { soundstripeViewModel.setupLoadMoreButton() },
        )
        searchRecycler.adapter = adapter
        searchRecycler.layoutManager =
            NoPredictiveAnimationsLinearLayoutManager(context)

        observeSearchTracks(adapter)
    }

    private fun observeSearchTracks(tracksAdapter: TracksAdapter) {
        soundstripeViewModel.tracksData.observe(
            viewLifecycleOwner,
            { tracks ->
                tracksAdapter.showLoadMoreButton(soundstripeViewModel.hasNextPage())
                tracksAdapter.submitList(tracks)
                // Shown only if the list is empty, the field has text and loading is Idle; an
                // empty list during loading keeps it hidden.
                binding.noMatchesView.isVisible = tracks.isEmpty() && binding.searchView.text.isNotEmpty() &&
                        soundstripeViewModel.musicLibraryProgressState.value == MusicLibraryViewModel.MusicLibraryPlaceholderState.Idle
            }
        )
        soundstripeViewModel.selectedTrackCurrentPosition.observe(
            viewLifecycleOwner,
            { position ->
                val selectedTrackPosition = tracksAdapter.currentList.indexOfFirst { it.isPlaying }
                val viewHolder = binding.searchRecycler.findViewHolderForLayoutPosition(
                    selectedTrackPosition
                ) as? TracksAdapter.TrackViewHolder
                if (selectedTrackPosition != RecyclerView.NO_POSITION && viewHolder != null) {
                    viewHolder.updatePlayingProgress(position)
                }
            }
        )
        // A second observer of the same state keeps the adapter's placeholder in step with
        // loading.
        soundstripeViewModel.musicLibraryProgressState.observe(
            viewLifecycleOwner,
            { state: MusicLibraryViewModel.MusicLibraryPlaceholderState ->
                tracksAdapter.placeholderState = state
            }
        )
    }

    companion object {
        /**
         * Handed to setTextListener together with searchQueryTextListener.
         */
        private const val SEARCH_DELAY = 300L

        @JvmStatic
        fun newInstance(): SoundstripeSearchFragment {
            return SoundstripeSearchFragment()
        }
    }
}
