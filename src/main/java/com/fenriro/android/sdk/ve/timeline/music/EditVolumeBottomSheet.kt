/*
 * Shows a bottom sheet with a single volume slider, seeded from an integer volume and an
 * availability flag that newInstance puts in the fragment arguments. When the dialog appears it
 * opens at full height, stops dragging and wires the close, done and slider controls. Each control
 * reports to a Callback found on attach, from the parent fragment or else the host context. Slider
 * moves report every new value and the start and stop of touches, and Done reports apply. Close or
 * a cancel report a discard carrying the starting volume, or null when the control is unavailable,
 * and clearing the callback on detach makes later events go nowhere.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.databinding.FragmentEditVolumeBinding
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.LazyThreadSafetyMode

/*
 * Bottom sheet that contains only volume slider.
 * */
class EditVolumeBottomSheet :
    BottomSheetDialogFragment(R.layout.fragment_edit_volume) {

    companion object {
        const val TAG = "EditVolumeBottomSheet"
        private const val EXTRA_VOLUME = "EXTRA_VOLUME"
        private const val EXTRA_AVAILABLE = "EXTRA_AVAILABLE"

        /**
         * Values travel in the arguments bundle so they survive fragment recreation; available
         * reads as false when its key is absent.
         */
        fun newInstance(volume: Int, available: Boolean): EditVolumeBottomSheet {
            return EditVolumeBottomSheet().apply {
                arguments = bundleOf(
                    EXTRA_VOLUME to volume,
                    EXTRA_AVAILABLE to available,
                )
            }
        }
    }

    private val binding by viewBinding(FragmentEditVolumeBinding::bind)
    /**
     * Read lazily on first use, which must come after arguments are set; NONE skips
     * synchronization, so these should only be read from one thread.
     */
    private val volume by lazy(LazyThreadSafetyMode.NONE) { requireArguments().getInt(EXTRA_VOLUME) }
    private val available by lazy(LazyThreadSafetyMode.NONE) { requireArguments().getBoolean(EXTRA_AVAILABLE, false) }
    private var callback: Callback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            // Touches outside don't close the sheet, so only Close, Done or a cancel such as the
            // back button ends it.
            setCanceledOnTouchOutside(false)

            setOnShowListener {
                findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                    BottomSheetBehavior.from(it).apply {
                        // Peeking at the sheet's full measured height opens it fully expanded, and
                        // with dragging off it cannot be swiped away.
                        peekHeight = it.measuredHeight
                        isDraggable = false
                    }
                }
                // Controls are wired here, once the dialog is showing, so the binding's views
                // exist.
                initViews()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements Callback wins over the host context; otherwise an
        // error is logged and callback stays null, which turns every report into a no-op.
        callback = when {
            parentFragment is Callback -> parentFragment as? Callback
            this.context is Callback -> this.context as? Callback
            else -> {
                when (this.context) {
                    null -> SdkLogger.error(this::class.java.simpleName, "Fragment not attached to host")
                    else -> {
                        SdkLogger.error(
                            this::class.java.simpleName,
                            "Can not get ${Callback::class.java.simpleName} callback"
                        )
                    }
                }
                null
            }
        }
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling with the back button counts as a discard of the edited volume.
        callback?.onVolumeDiscard(if (available) volume else null)
        super.onCancel(dialog)
    }

    private fun initViews() {
        binding.volumeCloseButton.setOneFirePerIntervalClickListener {
            callback?.onVolumeDiscard(if (available) volume else null)
            dismiss()
        }
        binding.volumeDoneButton.setOneFirePerIntervalClickListener {
            callback?.onVolumeApply()
            dismiss()
        }
        binding.videoVolumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, volume: Int, fromUser: Boolean) {
                showVolumeText(volume)
                callback?.onVolumeChanged(volume)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                callback?.onEditVolumeChangeInProgress(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                callback?.onEditVolumeChangeInProgress(false)
            }
        })

        // Runs after the listener is attached, so setting the initial progress can fire
        // onProgressChanged and report the starting volume to the callback.
        handleControlsState()
    }

    private fun handleControlsState() {
        binding.videoVolumeSeekBar.isEnabled = available
        binding.videoVolumeSeekBar.progress = volume
        binding.videoVolumeValue.isEnabled = available
        binding.videoVolumeTitle.isEnabled = available
        showVolumeText(volume)
    }

    private fun showVolumeText(progress: Int) {
        binding.videoVolumeValue.text = getString(com.fenriro.sdk.veui.R.string.number_percent, progress)
    }


    interface Callback {
        fun onVolumeChanged(value: Int)
        fun onEditVolumeChangeInProgress(isInProgress: Boolean)
        fun onVolumeApply()
        fun onVolumeDiscard(value: Int?)
    }
}
