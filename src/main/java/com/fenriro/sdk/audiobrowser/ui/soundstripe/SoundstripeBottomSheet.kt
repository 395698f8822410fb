/*
 * Shows a full-height bottom sheet that hosts a stack of Soundstripe browsing screens in a child
 * fragment container and passes a chosen track back to a host handler. When the dialog is shown,
 * it sizes the sheet and asks the shared view model to load featured data and follow playback
 * progress. The view model then emits one-shot actions, which this sheet turns into child fragment
 * transactions. Each transaction is pushed to the back stack with its header text as the entry
 * name, and the header and close/back icon are read back from the top entry. Back presses pop one
 * screen, or dismiss the sheet when only one is left, and a chosen track is validated and then
 * either sent to a trim sheet or handed straight to the handler.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.soundstripe.SoundstripeCategory
import com.fenriro.sdk.audiobrowser.databinding.FragmentSoundstripeBottomSheetBinding
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack
import com.fenriro.sdk.audiobrowser.domain.TrackSource
import com.fenriro.sdk.audiobrowser.ext.toTrackData
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryArgs
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.ErrorMusicLibraryFragment
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.TrackCutArgs
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.TrackCutBottomSheet
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackDataValidationResult
import com.fenriro.sdk.core.domain.SoundRawData
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ext.getDescription
import com.fenriro.sdk.core.license.FenriroLicenseManager
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import com.fenriro.sdk.core.ui.ext.addFragment
import com.fenriro.sdk.core.ui.ext.replaceFragment
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.showTopToast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SoundstripeBottomSheet :
    BottomSheetDialogFragment(),
    OnMusicTrackHandler,
    TrackCutBottomSheet.DismissListener {

    companion object {
        /**
         * newInstance stores the arguments under this key and args reads them back, so the two
         * must use the same key.
         */
        private const val BUNDLE_KEY = "EXTRA_MUSIC_LIBRARY_ARGS"

        const val TAG = "SoundstripeBottomSheet"

        /**
         * Puts the arguments in the fragment's arguments bundle rather than a field, so they are
         * restored when Android recreates the fragment.
         */
        fun newInstance(args: MusicLibraryArgs): SoundstripeBottomSheet {
            val fragment = SoundstripeBottomSheet()
            fragment.arguments = bundleOf(BUNDLE_KEY to args)
            return fragment
        }
    }

    /**
     * Receives the final track. It is resolved in onAttach and cleared in onDetach and right after
     * handleMusicTrack, so a track is delivered at most once per attachment.
     */
    private var musicTrackHandler: OnMusicTrackHandler? = null

    private val binding by viewBinding(FragmentSoundstripeBottomSheetBinding::bind)

    /**
     * Koin's sharedViewModel scopes the instance to the hosting activity, so the child screens
     * added here can reach the same state.
     */
    private val soundstripeViewModel by sharedViewModel<SoundstripeViewModel>()

    /**
     * Throws on first access if the bundle lacks the arguments, so newInstance is the only
     * supported way to create this sheet.
     */
    private val args: MusicLibraryArgs by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<MusicLibraryArgs>(BUNDLE_KEY)
            ?: throw IllegalArgumentException("'parcelable' data must be set!")
    }

    override fun getTheme() = R.style.Theme_MusicLibraryBottomSheetTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_soundstripe_bottom_sheet, container, false)

    /**
     * System back goes through processBackClick, so it pops one child screen instead of always
     * closing the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val dialog = object : BottomSheetDialog(requireContext(), theme) {
            override fun onBackPressed() {
                processBackClick()
            }
        }

        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            // Stretch the sheet to the screen height minus the navigation bar
            bottomSheet?.let {
                // For example, a 2400 px screen with a 126 px navigation bar gives a 2274 px
                // sheet. Setting the peek height to the same value makes the sheet open fully
                // expanded instead of half-collapsed.
                val navBarHeight = getNavigationBarHeightPx()

                val screenHeight = it.resources.displayMetrics.heightPixels
                val targetHeight = screenHeight - navBarHeight

                it.layoutParams.height = targetHeight
                it.requestLayout()

                BottomSheetBehavior.from(it).peekHeight = targetHeight
            }
            // Loading starts here on every show, so it runs after the dialog exists rather than at
            // fragment creation.
            soundstripeViewModel.getFeaturedData(true)
            soundstripeViewModel.startListeningPlaybackProgress()
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the Soundstripe license, only the error screen is pushed. It still gets a back
        // stack entry, because validateDialogHeader reads the header from the top entry.
        if (FenriroLicenseManager.license.supportsSoundstripe) {
            setSoundstripeMainFragmentFragment()
        } else {
            SdkLogger.warning(TAG, "Your license does not include Soundstripe feature")
            childFragmentManager.addFragment(
                ErrorMusicLibraryFragment.newInstance(MusicLibraryViewModel.MusicLibraryAction.MusicLibraryError),
                getString(R.string.music_library_header_music),
                R.id.fragment_container,
                true
            )
        }
        with(binding.musicLibraryCloseView) {
            // The close button shares the back logic, so it acts as "back" while more than one
            // screen is stacked.
            setOneFirePerIntervalClickListener {
                processBackClick()
            }
        }
        observeMusicLibraryActions()
        binding.tryAgain.setOneFirePerIntervalClickListener { soundstripeViewModel.proceedTryAgain() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes precedence over the host context. If neither implements the
        // interface, the handler stays null and the chosen track is silently dropped.
        musicTrackHandler = when {
            parentFragment is OnMusicTrackHandler -> parentFragment as OnMusicTrackHandler
            getContext() is OnMusicTrackHandler -> getContext() as OnMusicTrackHandler
            else -> {
                when {
                    getContext() == null -> {
                        SdkLogger.error(
                            this::class.java.simpleName,
                            "Fragment not attached to host"
                        )
                        null
                    }

                    else -> {
                        SdkLogger.error(
                            this::class.java.simpleName,
                            "Can not get ${OnMusicTrackHandler::class.java.simpleName} callback"
                        )
                        null
                    }
                }
            }
        }
    }

    private fun observeMusicLibraryActions() {
        soundstripeViewModel.musicLibraryAction.observe(viewLifecycleOwner) { event ->
            val action = event?.getContentIfNotHandled() ?: return@observe
            when (action) {
                is SoundstripeViewModel.SoundstripeAction.OpenSearch -> openSearchFragment()
                is SoundstripeViewModel.SoundstripeAction.ApplyTrack -> applyTrack(
                    action.track,
                    action.soundRawData
                )

                is SoundstripeViewModel.SoundstripeAction.MusicLibraryError -> showError()
                is SoundstripeViewModel.SoundstripeAction.OpenAllPlaylists -> openPlaylistsFragment()
                is SoundstripeViewModel.SoundstripeAction.OpenAllPopular -> openTracksFragment()
                is SoundstripeViewModel.SoundstripeAction.OpenTracks -> openTracksFragment(action.category)
                is SoundstripeViewModel.SoundstripeAction.OpenCategory -> openPlaylistsFragment(
                    action.soundstripeCategory
                )

                is SoundstripeViewModel.SoundstripeAction.OpenTracksByCategory -> openTracksFragment(
                    category = action.category,
                    tag = action.soundstripeCategory
                )

                else -> SdkLogger.warning(TAG, "unhandled bottom sheet action $action")
            }
            // Runs after every action, including unhandled ones. The open* methods execute their
            // transactions immediately, so the new top entry is visible here.
            validateDialogHeader()
        }
        soundstripeViewModel.musicLibraryNoConnectionState.observe(viewLifecycleOwner) { isVisible ->
            binding.noConnectionGroup.isVisible = isVisible
        }
        soundstripeViewModel.searchCancelEvent.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) processBackClick()
        }
    }

    /**
     * popBackStack is asynchronous, so getLastFragmentHeader, evaluated before addFragment, still
     * sees the entry being popped. The error screen therefore keeps the header of the screen it
     * replaces.
     */
    private fun showError() {
        childFragmentManager.popBackStack()
        childFragmentManager.addFragment(
            ErrorMusicLibraryFragment.newInstance(MusicLibraryViewModel.MusicLibraryAction.MusicLibraryError),
            getLastFragmentHeader(),
            R.id.fragment_container,
            true
        )
    }

    /**
     * Needs at least one back stack entry. An entry with a null name yields an empty header.
     */
    private fun getLastFragmentHeader() =
        childFragmentManager.getBackStackEntryAt(childFragmentManager.backStackEntryCount - 1)
            .name ?: ""

    /**
     * Unlike the other screens, search replaces the current fragment instead of adding over it.
     * Playback and downloads are stopped first, so nothing from the previous list keeps running.
     */
    private fun openSearchFragment() {
        soundstripeViewModel.stopPlayback()
        soundstripeViewModel.cancelTrackDownloading()
        soundstripeViewModel.clearTracksList()
        childFragmentManager.replaceFragment(
            SoundstripeSearchFragment.newInstance(),
            getString(R.string.music_library_header_music),
            R.id.fragment_container,
            true,
        )
        // Commits now, so validateDialogHeader, called right after the action, reads this screen's
        // header.
        childFragmentManager.executePendingTransactions()
    }

    /**
     * The header is the category title, or the generic playlists title when no category is given.
     */
    private fun openPlaylistsFragment(category: SoundstripeCategory? = null) {
        soundstripeViewModel.stopPlayback()
        soundstripeViewModel.cancelTrackDownloading()
        soundstripeViewModel.clearCategoriesList()
        childFragmentManager.addFragment(
            SoundstripePlaylistsFragment.newInstance(category),
            category?.title ?: getString(R.string.soundstripe_playlists_header),
            R.id.fragment_container,
            true
        )
        childFragmentManager.executePendingTransactions()
    }

    /**
     * The header falls back in order: the category title, then the tag title, then the trending
     * title. For example, a null category with a tag titled "Rock" shows "Rock".
     */
    private fun openTracksFragment(
        category: MusicLibraryCategory? = null,
        tag: SoundstripeCategory? = null
    ) {
        soundstripeViewModel.stopPlayback()
        soundstripeViewModel.cancelTrackDownloading()
        soundstripeViewModel.clearTracksList()
        childFragmentManager.addFragment(
            SoundstripePopularFragment.newInstance(category, tag),
            category?.title ?: tag?.title ?: resources.getString(R.string.soundtripe_trending_songs),
            R.id.fragment_container,
            true
        )
        childFragmentManager.executePendingTransactions()
    }

    override fun onDetach() {
        super.onDetach()
        musicTrackHandler = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Playback is stopped whenever the view goes away, not only on dismiss, so audio does not
        // outlive the visible sheet.
        soundstripeViewModel.stopPlayback()
    }

    private fun processBackClick() {
        // Back is ignored entirely while the view model reports a track in progress.
        if (soundstripeViewModel.isProceedingTrack()) return
        // With two or more entries, one is popped; with exactly one, the sheet is dismissed.
        // popAction keeps the view model's lastAction in step with the stack, and
        // validateDialogHeader picks the icon from it.
        if (childFragmentManager.backStackEntryCount > 1) {
            soundstripeViewModel.popAction()
            // Checked before popping, because the last fragment is the one about to be removed.
            val lastFragment = childFragmentManager.fragments.lastOrNull()
            if (lastFragment is SoundstripeSearchFragment) {
                soundstripeViewModel.onSearchClose()
            }
            soundstripeViewModel.stopPlayback()
            soundstripeViewModel.cancelTrackJobs()
            // The immediate pop lets validateDialogHeader read the new top entry on the next line.
            childFragmentManager.popBackStackImmediate()
            validateDialogHeader()
        } else {
            dismiss()
        }
    }

    override fun onTrackCutDismiss() {
        // Called by TrackCutBottomSheet when it closes; reports this to the view model through
        // setTrackProceeded.
        soundstripeViewModel.setTrackProceeded()
    }

    private fun setSoundstripeMainFragmentFragment() {
        childFragmentManager.addFragment(
            SoundstripeMainFragment.newInstance(),
            resources.getString(R.string.music_library_header_music),
            R.id.fragment_container,
            true
        )
    }

    private fun setSoundstripePopularFragmentFragment() {
        childFragmentManager.addFragment(
            SoundstripePopularFragment.newInstance(),
            resources.getString(R.string.music_library_header_music),
            R.id.fragment_container,
            true
        )
    }

    override fun handleMusicTrack(trackData: TrackData?) {
        musicTrackHandler?.handleMusicTrack(trackData)
        // Clearing the handler before dismiss keeps onDismiss from also sending null after a real
        // track was delivered.
        musicTrackHandler = null
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // When launched from a recommended sound, closing without a choice reports null to the
        // handler. This happens only while the handler is still set.
        if (args.fromRecommendedSound) {
            musicTrackHandler?.handleMusicTrack(null)
        }
        // Cancels pending work, releases the player and resets the no-connection state, so the
        // next show starts fresh.
        soundstripeViewModel.cancelTrackJobs()
        soundstripeViewModel.releasePlayer()
        soundstripeViewModel.hideNoConnection()
    }

    private fun getNavigationBarHeightPx(): Int {
        // Reads the platform dimension by name and falls back to 0 when the resource is absent,
        // which gives a full-screen sheet.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun validateDialogHeader() = with(binding) {
        musicLibraryCloseView.setImageResource(
            if (soundstripeViewModel.lastAction is SoundstripeViewModel.SoundstripeAction.OpenFeatured) {
                R.drawable.ic_music_library_close
            } else {
                R.drawable.ic_music_library_back
            }
        )
        musicLibraryHeader.text = childFragmentManager.getBackStackEntryAt(
            childFragmentManager.backStackEntryCount - 1
        ).name
    }

    private fun applyTrack(track: MusicLibraryTrack, soundRawData: SoundRawData?) {
        doIfTrackValid(track) { validTrack ->
            if (args.fromRecommendedSound.not()) {
                TrackCutBottomSheet.newInstance(
                    TrackCutArgs(
                        track = validTrack,
                        videoDurationMs = args.videoDurationMs,
                        soundRawData = soundRawData
                    )
                )
                    .show(childFragmentManager, "TrackCutBottomSheet")
                soundstripeViewModel.stopPlayback()
            } else {
                handleMusicTrack(validTrack.toTrackData())
            }
        }
    }

    private fun doIfTrackValid(
        track: MusicLibraryTrack,
        action: (track: MusicLibraryTrack) -> Unit
    ) {
        // Only LOCAL tracks are checked, by URI against the minimum duration from the arguments.
        // Tracks from any other source are treated as acceptable without a check.
        val validationResult = if (track.trackSource == TrackSource.LOCAL) {
            soundstripeViewModel.trackDataValidator.validateByUri(
                track.uri,
                args.minTrackDurationMs
            )
        } else {
            TrackDataValidationResult.ACCEPTABLE
        }
        if (validationResult != TrackDataValidationResult.ACCEPTABLE) {
            val context = requireContext()
            // If the failed result has no description, the method returns without a toast or the
            // action, so the rejection is silent.
            val errorMessage = with(validationResult) {
                getDescription(context)
            } ?: return
            with(context) {
                showTopToast(errorMessage)
            }
        } else {
            action(track)
        }
    }
}
