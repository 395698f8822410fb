/*
 * Plays back an edited video on a surface driven by EditingPreviewViewModel. A BoardView draws the
 * object effects at the current player position, alongside a seek bar and a position label. View
 * events such as seeking, tapping and button presses go into the view model, and the view model's
 * LiveData streams update the views for the lifetime of the view. Playback starts on resume and
 * pauses on pause, and the surface holder given to the view model is cleared again when the view
 * is destroyed. The next and download actions go to an OnActionCallback that is looked up in
 * onAttach.
 */
package com.fenriro.sdk.veui.ui.preview

import android.content.Context
import android.os.Bundle
import android.util.Size
import android.view.View
import android.widget.SeekBar
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.databinding.FragmentEditingPreviewBinding
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.ui.widget.BoardView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EditingPreviewFragment : SdkBaseFragment(
    R.layout.fragment_editing_preview
) {

    private val binding: FragmentEditingPreviewBinding by viewBinding(FragmentEditingPreviewBinding::bind)

    internal val previewViewModel: EditingPreviewViewModel by viewModel()

    private var actionCallback: OnActionCallback? = null

    /**
     * The board is read-only here: start, end, move and delete events are ignored, so effects
     * cannot be changed from the preview.
     */
    private val boardActionCallback = object : BoardView.OnActionCallback {
        override fun getVideoSize(): Size = previewViewModel.getPreferredVideoSize()

        override fun onStartAction(effect: ObjectEffect) = Unit

        override fun onEndAction(
            effect: ObjectEffect,
            coordinatesParams: ObjectEffectCoordinatesParams
        ) = Unit

        override fun onMove(effect: ObjectEffect, coordinatesParams: ObjectEffectCoordinatesParams) {}
        // A tap that hits an effect toggles playback; a tap on an empty area arrives as null and
        // does nothing.
        override fun onClick(effect: ObjectEffect?) {
            if (effect != null) previewViewModel.togglePlayPause()
        }

        override fun onDelete(effect: ObjectEffect) {
            // noop
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            val imageLoader: ImageLoader by inject {
                parametersOf(requireContext())
            }
            timelineEffectEditorBoardView.setImageLoader(imageLoader)
            timelineEffectEditorBoardView.setOnActionCallback(boardActionCallback)

            surfaceView.clipToOutline = true
            // The same holder is passed to clearSurfaceHolder in onDestroyView, so prepare and
            // clear stay paired per view instance.
            previewViewModel.prepare(surfaceView.holder)

            // Both edit and back pop the back stack at once, leaving the preview.
            editButton.setOneFirePerIntervalClickListener {
                parentFragmentManager.popBackStackImmediate()
            }

            backButton.setOneFirePerIntervalClickListener {
                parentFragmentManager.popBackStackImmediate()
            }

            nextButton.setOneFirePerIntervalClickListener {
                actionCallback?.onPreviewNext()
            }

            downloadButton.setOneFirePerIntervalClickListener {
                // Playback is paused before the host handles the download.
                previewViewModel.pausePlayback()
                actionCallback?.onPreviewDownload()
            }

            playbackSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The playerPositionPercentsData observer below also sets progress, which
                    // fires this callback; without the fromUser check, every playback tick would
                    // seek the player to where it already is.
                    if (fromUser) {
                        previewViewModel.setVideoPosition(progress)
                    }
                }

                // Dragging pauses playback so the position updates do not fight the user's thumb.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    previewViewModel.pausePlayback()
                }

                // On release, playback restarts only if playbackData still reports true, so a
                // preview that was paused stays paused after seeking.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (previewViewModel.playbackData.value == true) {
                        previewViewModel.startPlayback()
                    }
                }
            })

            previewViewModel.playerPositionData
                .nonNull()
                .observe(viewLifecycleOwner) { position ->
                    timelineEffectEditorBoardView.setPosition(position)
                }

            previewViewModel.screenViewportData
                .observe(viewLifecycleOwner) { screenViewport ->
                    timelineEffectEditorBoardView.setScreenViewport(screenViewport)
                }

            previewViewModel.playerPositionTextData
                .observe(viewLifecycleOwner) { playerText ->
                    playbackTextView.text = playerText
                }

            previewViewModel.playerPositionPercentsData
                .observe(viewLifecycleOwner) { percent ->
                    playbackSeekbar.progress = percent
                }

            // Null lists are filtered out, and each list is converted to object effects before
            // being handed to the board.
            previewViewModel.effectListData
                .nonNull()
                .observe(viewLifecycleOwner) { timeEffectsList ->
                    val effectList = previewViewModel.getObjectEffectsFromTimeEffectsList(timeEffectsList)
                    timelineEffectEditorBoardView.setEffects(effectList)
                    // The position is reapplied after the effects are replaced so the board shows
                    // the new effects at the current time, falling back to 0 when no position has
                    // arrived yet.
                    timelineEffectEditorBoardView.setPosition(previewViewModel.playerPositionData.value ?: 0L)
                }

            // The play button is visible only while playback is stopped.
            previewViewModel.playbackData
                .observe(viewLifecycleOwner) { playing ->
                    playButton.isVisible = !playing
                }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the host context. When neither one implements the
        // callback, the error is logged and the field stays null, so next and download taps then
        // do nothing because of the safe calls.
        actionCallback = when {
            parentFragment is OnActionCallback -> {
                parentFragment as OnActionCallback
            }

            context is OnActionCallback -> {
                context
            }

            else -> {
                if (getContext() == null) {
                    SdkLogger.error(this.javaClass.simpleName, "Fragment not attached to host")
                } else {
                    SdkLogger.error(
                        this.javaClass.simpleName,
                        "Can not get ${OnActionCallback::class.java.simpleName} callback"
                    )
                }
                null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        previewViewModel.startPlayback()
    }

    override fun onPause() {
        super.onPause()
        previewViewModel.pausePlayback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        previewViewModel.clearSurfaceHolder(binding.surfaceView.holder)
    }

    /**
     * This must be implemented by the parent fragment or by the hosting activity.
     */
    interface OnActionCallback {
        fun onPreviewNext()
        fun onPreviewDownload()
    }

    companion object {
        const val TAG = "EditingPreviewFragment"
    }
}
