/*
 * Shows the music library error layout for a MusicLibraryAction. newInstance stores the action as
 * a parcelable argument, and onCreate reads it back into a field.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel

internal class ErrorMusicLibraryFragment : Fragment(R.layout.fragment_error_music_library) {
    companion object {
        private const val TAG = "ErrorMusicLibraryFragm"

        private const val ARG_ACTION = "arg_action"

        fun newInstance(action: MusicLibraryViewModel.MusicLibraryAction): ErrorMusicLibraryFragment {
            return ErrorMusicLibraryFragment().apply {
                arguments = Bundle().apply { putParcelable(ARG_ACTION, action) }
            }
        }
    }

    /**
     * Stays null when the fragment has no arguments or the key is absent.
     */
    private var action: MusicLibraryViewModel.MusicLibraryAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { action = it.getParcelable<MusicLibraryViewModel.MusicLibraryAction>(ARG_ACTION) }
    }
}
