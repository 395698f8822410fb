/*
 * Shows the tracks for an optional category and tag in a list and drives playback through a view
 * model shared with the host activity. onCreate reads the category and tag from the arguments, and
 * onViewCreated then requests the first page and builds the adapter. The adapter's callbacks and
 * its load-more action go back to the view model, while three LiveData streams feed the list, the
 * progress placeholder and the play position of the playing row. onStart and onStop pass the
 * lifecycle on to the view model.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.data.soundstripe.SoundstripeCategory
import com.fenriro.sdk.audiobrowser.databinding.FragmentSoundstripePopularBinding
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.NoPredictiveAnimationsLinearLayoutManager
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.TracksAdapter
import com.fenriro.sdk.core.domain.ImageLoader
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class SoundstripePopularFragment : Fragment(R.layout.fragment_soundstripe_popular) {

    private val binding: FragmentSoundstripePopularBinding by viewBinding(FragmentSoundstripePopularBinding::bind)
    private val soundstripeViewModel: SoundstripeViewModel by sharedViewModel()
    /**
     * The image loader is created lazily on first use and is built with the activity's base
     * context, so it must first be used while the fragment is attached.
     */
    private val imageLoader: ImageLoader by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        parametersOf(requireActivity().baseContext)
    }

    private var category: MusicLibraryCategory? = null
    private var tag: SoundstripeCategory? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When newInstance got no category there is no Bundle, and both fields stay null.
        arguments?.let {
            category = it.getParcelable(ARG_CATEGORY)
            tag = it.getParcelable(ARG_TAG)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, including a return from the back stack. Passing true
        // here sets this call apart from the load-more call, which leaves that argument at its
        // default.
        soundstripeViewModel.getTracks(true, category, tag)
        with(binding) {
            val adapter = TracksAdapter(
                imageLoader,
                trackCallback = trackAdapterCallback,
                durationFormatter = soundstripeViewModel.durationFormatter,
                supportsFavorite = false,
                showLoadMoreButton = false,
                onLoadMore = { soundstripeViewModel.getTracks(category = category, tag = tag) },
                onListUpdated = { soundstripeViewModel.setupLoadMoreButton() }
            )
            featuredRecycler.adapter = adapter
            featuredRecycler.layoutManager = NoPredictiveAnimationsLinearLayoutManager(context)
            observeFeaturedData(adapter)
        }
    }

    private fun observeFeaturedData(tracksAdapter: TracksAdapter) {
        soundstripeViewModel.tracksData.observe(viewLifecycleOwner) {
            tracksAdapter.submitList(it)
            // For an empty list the load-more button keeps its earlier state.
            if (it.isNotEmpty()) {
                tracksAdapter.showLoadMoreButton(soundstripeViewModel.hasNextPage())
            }
        }

        // The spinner shows only while the first data loads. Every state also goes to the adapter
        // for its placeholder rows.
        soundstripeViewModel.musicLibraryProgressState.observe(viewLifecycleOwner) { state ->
            binding.progress.isVisible =
                state is MusicLibraryViewModel.MusicLibraryPlaceholderState.LoadingFirstData
            tracksAdapter.placeholderState = state
        }

        // indexOfFirst returns -1 when no track is playing, which matches NO_POSITION. Rows off
        // screen have no view holder, so the safe cast skips them and they are not updated.
        soundstripeViewModel.selectedTrackCurrentPosition.observe(viewLifecycleOwner) { progressMs ->
            val selectedTrackPosition = tracksAdapter.currentList.indexOfFirst { it.isPlaying }
            (binding.featuredRecycler.findViewHolderForLayoutPosition(selectedTrackPosition) as? TracksAdapter.TrackViewHolder)?.also { viewHolder ->
                if (selectedTrackPosition != RecyclerView.NO_POSITION) {
                    viewHolder.updatePlayingProgress(progressMs)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        soundstripeViewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        soundstripeViewModel.onStop()
    }

    /**
     * Created at construction, before onViewCreated passes it to the adapter.
     */
    private val trackAdapterCallback = object : TracksAdapter.TrackCallback {

        override fun onTogglePlayback(data: MusicLibraryData.Track) {
            soundstripeViewModel.togglePlayback(data)
        }

        override fun onTrackSelected(data: MusicLibraryData.Track) {
            soundstripeViewModel.onTrackSelected(data)
        }

        // This ignores the given track and cancels whatever download the view model is running.
        override fun onTrackCanceled(data: MusicLibraryData.Track) {
            soundstripeViewModel.cancelTrackDownloading()
        }

        // Intentionally empty, since the adapter is built with supportsFavorite set to false.
        override fun onBookmarkTap(data: MusicLibraryData.Track) {
        }
    }

    companion object {
        private const val ARG_CATEGORY = "category"
        private const val ARG_TAG = "tag"
        private const val TAG = "SoundstripePopularFragment"

        fun newInstance(category: MusicLibraryCategory? = null, tag: SoundstripeCategory? = null) =
            SoundstripePopularFragment().apply {
                // A tag passed without a category is dropped, so the fragment then loads with both
                // values null.
                if (category != null) {
                    arguments = Bundle().apply {
                        putParcelable(ARG_CATEGORY, category)
                        putParcelable(ARG_TAG, tag)
                    }
                }
            }
    }
}
