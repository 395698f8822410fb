/*
 * Lets the user choose which part of the selected music track plays, by scrolling a TrackCutView
 * over the track's source in a fixed, non-draggable bottom sheet. When the view is created, it
 * copies the selected music effect into editableEffect and stores it through the view model. Cut
 * view callbacks pause playback while scrolling, write the new source start through updateEffect,
 * and replay from the effect's timeline start. Save only closes the sheet, while cancel restores
 * the stored effect first.
 */
package com.fenriro.sdk.veui.ui.editing

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.ext.getSystemStatusBarHeight
import com.fenriro.sdk.core.ui.widget.TrackCutView
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.databinding.AdjustAudioBottomSheetBinding
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AdjustTrackBottomSheet : BottomSheetDialogFragment(R.layout.adjust_audio_bottom_sheet),
    TrackCutView.OnTimeChangeListener,
    TrackCutView.OnLayoutListener {

    // View binding
    private val binding: AdjustAudioBottomSheetBinding by viewBinding(AdjustAudioBottomSheetBinding::bind)

    // Shared with the hosting activity
    private val videoEditingViewModel: VideoEditingViewModel by sharedViewModel()

    private lateinit var editableEffect: EditorMusicEffect

    private val durationFormatter: DurationFormatter = DurationFormatter()

    /**
     * Used as both the peek height and the background height; it is read once from the arguments
     * set by newInstance and is 0 if they are missing.
     */
    private val maxHeight: Int by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getInt(ARG_MAX_HEIGHT, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        // Back press goes through close, which dismisses the dialog directly.
        return object : BottomSheetDialog(requireContext(), theme) {
            override fun onBackPressed() {
                close()
            }
        }.apply {
            // The behavior is set up on show, once the design bottom sheet view exists; it is
            // collapsed at a peek of maxHeight with dragging off, so the sheet stays at that
            // height.
            setOnShowListener {
                val bottomSheet = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                bottomSheet?.let {
                    // fit to content height
                    with(BottomSheetBehavior.from(it)) {
                        peekHeight = maxHeight
                        state = BottomSheetBehavior.STATE_COLLAPSED
                        isDraggable = false
                    }
                    // can not dismiss outside the dialog.
                    setCanceledOnTouchOutside(false)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without the dim, the editor behind the sheet stays visible.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // get and store selected effect to internal variable because it can be edited
        with(videoEditingViewModel.selectedEffect.value) {
            // A selection that is not a music effect closes the sheet and returns before
            // editableEffect is set, so initViews and observeData, which read it, never run.
            if (this == null || this !is EditorMusicEffect) {
                close()
                return
            }
            editableEffect = this
        }
        // This is stored before any edit, and cancel's restoreAdjustableEffect call pairs with it.
        videoEditingViewModel.storeAdjustableEffect(editableEffect)

        initViews()
        observeData()
    }

    private fun initViews() {
        binding.background.updateLayoutParams<ViewGroup.LayoutParams> {
            height = this@AdjustTrackBottomSheet.maxHeight
        }
        // Touches on the background are shifted down by the status bar height and handed to the
        // activity, so the editor under the sheet still responds.
        binding.background.setMotionEventListener { ev ->
            ev.setLocation(ev.x, ev.y + getSystemStatusBarHeight())
            requireActivity().dispatchTouchEvent(ev)
        }

        editableEffect.let {
            if (it !is EditorMusicEffect) return@let
            binding.apply {
                cutRangeText.text = durationFormatter.format(it.startOnSourceMs)
                trackLength.text = " / ${durationFormatter.format(it.sourceDurationMs)}"
                trackCutView.setDurations(it.sourceDurationMs, it.effectDurationMs)
                trackCutView.setTimeChangeListener(this@AdjustTrackBottomSheet)
                trackCutView.setLayoutListener(this@AdjustTrackBottomSheet)
            }
        }

        // No extra step is needed, because onTimeSelected already pushes each change through
        // updateEffect.
        binding.saveButton.setOnClickListener {
            close()
        }
        binding.cancelButton.setOnClickListener {
            videoEditingViewModel.restoreAdjustableEffect()
            close()
        }
        // Consuming every touch keeps touches on the sheet's content from falling through.
        binding.container.setOnTouchListener { _, _ -> true }
    }

    private fun observeData() {
        // Turns timeline position into source time: with the player at 5000 ms and an effect
        // starting at 2000 ms on the timeline and 1000 ms into its source, the marker goes to 5000
        // - 2000 + 1000 = 4000 ms.
        videoEditingViewModel.playerPositionData.observe(viewLifecycleOwner) { playerPosition ->
            binding.trackCutView.setPlaybackPosition(
                playerPosition - editableEffect.startOnTimelineMs + editableEffect.startOnSourceMs
            )
        }
    }

    private fun close() {
        dialog?.dismiss()
    }

    /**
     * Called once the cut view knows how many wave blocks fit; the view model is asked for that
     * many, and the blocks are drawn as they arrive.
     */
    override fun onViewCalculated(blocksNumber: Int) {
        if (videoEditingViewModel.selectedEffect.value !is EditorMusicEffect) {
            return
        }

        videoEditingViewModel.getSoundWave(blocksNumber)
        videoEditingViewModel.waveBlocks.observe(viewLifecycleOwner) { blocks ->
            binding.trackCutView.setSoundWave(blocks)
        }
    }

    override fun onTimelineScrolled(timeMs: Long) {
        videoEditingViewModel.pauseVideo()
        binding.cutRangeText.text = durationFormatter.format(timeMs)
        binding.trackCutView.setPlaybackPosition(0L)
    }

    /**
     * A copy with the new source start replaces editableEffect and goes to the view model, then
     * playback jumps to the effect's timeline start and toggles, replaying the new cut after a
     * scroll paused it.
     */
    override fun onTimeSelected(timeMs: Long, rangeMs: Long) {
        editableEffect = editableEffect.copy(startOnSourceMs = timeMs)
        videoEditingViewModel.updateEffect(editableEffect)
        videoEditingViewModel.setTimelinePosition(editableEffect.startOnTimelineMs, false)
        videoEditingViewModel.togglePlay()
    }

    companion object {
        private const val ARG_MAX_HEIGHT = "MAX_HEIGHT"

        const val TAG = "AdjustTrackBottomSheet"

        /**
         * Putting the height in arguments lets maxHeight survive fragment re-creation.
         */
        @JvmStatic
        fun newInstance(maxPeekHeight: Int): AdjustTrackBottomSheet {
            return AdjustTrackBottomSheet().apply {
                arguments = bundleOf(ARG_MAX_HEIGHT to maxPeekHeight)
            }
        }
    }
}
