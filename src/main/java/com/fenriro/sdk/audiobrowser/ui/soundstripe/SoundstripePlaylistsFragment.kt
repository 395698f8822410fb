/*
 * Shows a two-column grid that lists either all playlists or the tags of one category, chosen by
 * whether a category argument was supplied. newInstance puts the category into the arguments,
 * onCreate reads it back, and onViewCreated picks the mode from it. In each mode the fragment asks
 * the activity-scoped shared view model to load data, sets up the adapter, grid layout and spacing
 * decoration, then observes LiveData to submit lists and toggle the progress view. Item clicks are
 * passed back to the same view model.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.soundstripe.SoundstripeCategory
import com.fenriro.sdk.audiobrowser.databinding.FragmentSoundstripePlaylistsBinding
import com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters.PlaylistGridAdapter
import com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters.TagsAdapter
import com.fenriro.sdk.core.domain.ImageLoader
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * Bundle key written by newInstance and read in onCreate, so both sides must use this same
 * constant.
 */
private const val ARG_CATEGORY = "category"

class SoundstripePlaylistsFragment : Fragment(R.layout.fragment_soundstripe_playlists) {

    /**
     * Null selects the all-playlists mode and non-null selects the tags mode; it is written only
     * in onCreate, which runs before onViewCreated reads it.
     */
    private var soundstripeCategory: SoundstripeCategory? = null
    private val binding by viewBinding(FragmentSoundstripePlaylistsBinding::bind)
    private val soundstripeViewModel: SoundstripeViewModel by sharedViewModel()
    /**
     * The lambda runs lazily on first access, so requireActivity is called only once the fragment
     * is attached.
     */
    private val imageLoader: ImageLoader by inject { parametersOf(requireActivity().baseContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            soundstripeCategory = it.getParcelable(ARG_CATEGORY)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (soundstripeCategory == null) {
            soundstripeViewModel.getAllPlaylists()

            val playlistGridAdapter =
                PlaylistGridAdapter(imageLoader) { soundstripeViewModel.openPlaylist(it) }
            binding.categoriesRecycler.run {
                adapter = playlistGridAdapter
                layoutManager = GridLayoutManager(requireContext(), COLUMNS_NUMBER)
                // Spacing comes from the playlist side margin and the column count, so it matches
                // the grid's span count.
                val itemDecoration = GridRecyclerItemDecorator(
                    resources.getDimensionPixelSize(R.dimen.soundstripe_playlist_side_margin),
                    COLUMNS_NUMBER
                )
                addItemDecoration(itemDecoration)
            }
            observePlaylists(playlistGridAdapter)
        } else {
            // The !! holds because this branch runs only when the field is non-null, and nothing
            // writes the field after onCreate.
            soundstripeViewModel.getTags(soundstripeCategory!!.id)

            val tagsAdapter =
                TagsAdapter { soundstripeViewModel.openTracksByTag(soundstripeCategory!!, it) }
            binding.categoriesRecycler.run {
                adapter = tagsAdapter
                layoutManager = GridLayoutManager(requireContext(), COLUMNS_NUMBER)
                addItemDecoration(
                    CategoryRecyclerItemDecorator(
                        resources.getDimensionPixelSize(R.dimen.soundstripe_category_outer_margin),
                        resources.getDimensionPixelSize(R.dimen.soundstripe_category_inner_margin),
                        COLUMNS_NUMBER
                    )
                )
            }
            observeCategories(tagsAdapter)
        }
    }

    private fun observePlaylists(adapter: PlaylistGridAdapter) {
        soundstripeViewModel.playlistsData.observe(viewLifecycleOwner) { playlists ->
            adapter.submitList(playlists)

            // Progress stays shown until there is something to display
            binding.progress.isVisible = playlists.isNullOrEmpty()
        }
    }

    private fun observeCategories(adapter: TagsAdapter) {
        soundstripeViewModel.playlistsData.observe(viewLifecycleOwner) { categories ->
            adapter.submitList(categories)

            // The same rule as for playlists applies here: a null or empty list keeps the progress
            // view shown.
            binding.progress.isVisible = categories.isNullOrEmpty()
        }
    }

    companion object {
        /**
         * Used both as the grid span count and by both decorators, so a change here updates layout
         * and spacing together.
         */
        private const val COLUMNS_NUMBER = 2

        @JvmStatic
        fun newInstance(soundstripeCategory: SoundstripeCategory?): SoundstripePlaylistsFragment {
            // A null category is still stored under the key, and onCreate then reads null, which
            // opens the all-playlists mode.
            return SoundstripePlaylistsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CATEGORY, soundstripeCategory)
                }
            }
        }
    }
}
