/*
 * Shows a bottom sheet with a seek bar that edits either the video's volume or an audio track's
 * volume, chosen by the boolean passed to newInstance. While the user drags, each change goes
 * straight to the shared view model. Save commits the value and cancel restores the previous one,
 * and both then call close. The view model's LiveData sets the seek bar position and the label.
 * The sheet stays at the height passed in, cannot be dragged, does not dim the screen and forwards
 * touches on its background to the activity.
 */
package com.fenriro.sdk.veui.ui.editing

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.core.ext.getSystemStatusBarHeight
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.databinding.EditVolumeBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EditVolumeBottomSheet : BottomSheetDialogFragment(R.layout.edit_volume_bottom_sheet) {

    private val binding: EditVolumeBottomSheetBinding by viewBinding(EditVolumeBottomSheetBinding::bind)
    private val videoEditingViewModel: VideoEditingViewModel by sharedViewModel()

    /**
     * Defaults to 0 if the key is missing. It is used both as the background height and as the
     * peek height, so the collapsed sheet shows its whole content.
     */
    private val maxHeight by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getInt(MAX_HEIGHT, 0)
    }

    /**
     * requireArguments throws if no bundle was set at all; this default applies only when the
     * bundle lacks the key.
     */
    private val editVideoVolume by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getBoolean(EDIT_VIDEO_VOLUME, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        initViews()
        // Only track editing is announced to the view model when the sheet opens; video editing is
        // only signalled when it ends, in close.
        if (!editVideoVolume) {
            videoEditingViewModel.onStartEditingTrackVolume()
        }
        observeData()
    }

    private fun initViews() {
        binding.background.updateLayoutParams<ViewGroup.LayoutParams> {
            height = maxHeight
        }

        // Moves each touch down by the status bar height before dispatching it to the activity, so
        // touches on the background land at matching positions on the screen underneath.
        binding.background.setMotionEventListener {
            val statusBarHeight = getSystemStatusBarHeight()
            it.setLocation(it.x, it.y + statusBarHeight)
            requireActivity().dispatchTouchEvent(it)
        }

        binding.saveButton.setOnClickListener {
            if (editVideoVolume) {
                videoEditingViewModel.saveCurrentVideoVolume()
            } else {
                // Track saving passes the seek bar value explicitly, while video saving relies on
                // the value already pushed through setVideoVolume.
                videoEditingViewModel.saveTrackVolume(binding.volumeSeekbar.progress)
            }
            close()
        }

        binding.cancelButton.setOnClickListener {
            if (editVideoVolume) {
                videoEditingViewModel.restoreVideoVolume()
            } else {
                videoEditingViewModel.restoreTrackVolume()
            }

            close()
        }

        // make underlying controls invisible for trackable touch events
        binding.container.setOnTouchListener { _, _ -> true }

        binding.volumeSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The observers in observeData also set progress, which fires this callback with
                // fromUser false; skipping those calls keeps view model updates from echoing back
                // into it.
                if (fromUser) {
                    if (editVideoVolume) {
                        videoEditingViewModel.setVideoVolume(progress)
                    } else {
                        videoEditingViewModel.setTrackVolume(progress)
                    }
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}

        })
    }

    private fun observeData() {
        if (editVideoVolume) {
            videoEditingViewModel.videoVolume.observe(viewLifecycleOwner) { volume ->
                binding.volumeSeekbar.progress = volume.progressValue
                binding.volumeValueTV.text = volume.stringValue
            }
        } else {
            videoEditingViewModel.audioTrackVolume.observe(viewLifecycleOwner) { volume ->
                binding.volumeSeekbar.progress = volume.progressValue
                binding.volumeValueTV.text = volume.stringValue
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val dialog = object : BottomSheetDialog(requireContext(), theme) {

            // Back goes through close, so the end of video editing is reported instead of a plain
            // cancel.
            override fun onBackPressed() = close()
        }

        dialog.setOnShowListener {
            // If the material sheet view is not found, the behavior and outside-touch setup are
            // skipped.
            val bottomSheet =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?: return@setOnShowListener

            BottomSheetBehavior.from(bottomSheet).apply {
                peekHeight = maxHeight
                // Collapsed at peek height maxHeight and not draggable, the sheet stays at exactly
                // that height.
                state = BottomSheetBehavior.STATE_COLLAPSED
                isDraggable = false
            }

            // Outside touches do not dismiss the sheet, so it closes only through save, cancel or
            // back.
            dialog.setCanceledOnTouchOutside(false)
        }

        return dialog
    }

    private fun close() {
        if (editVideoVolume) {
            videoEditingViewModel.onCloseEditVideoVolume()
        }

        dialog?.dismiss()
    }

    companion object {

        const val TAG = "EditVolumeBottomSheet"

        private const val MAX_HEIGHT = "MAX_HEIGHT"
        private const val EDIT_VIDEO_VOLUME = "EDIT_VIDEO_VOLUME"

        /**
         * Both values travel in the arguments bundle and are read back lazily on first use.
         */
        @JvmStatic
        fun newInstance(
            maxHeight: Int,
            editVideoVolume: Boolean
        ) = EditVolumeBottomSheet().apply {
            arguments = bundleOf(
                MAX_HEIGHT to maxHeight,
                EDIT_VIDEO_VOLUME to editVideoVolume
            )
        }
    }
}
