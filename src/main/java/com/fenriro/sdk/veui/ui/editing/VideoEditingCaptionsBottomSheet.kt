/*
 * Bottom sheet on the shared CaptionsViewModel. It starts caption processing when its view is
 * made, shows progress or failure text from the sheet state, and builds one editable row per
 * caption. Edits collect in textChanges and reach the view model only on done, while close
 * discards the changes instead. Both buttons tell the host through the callback and then dismiss
 * the sheet.
 */
package com.fenriro.sdk.veui.ui.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.captions.CaptionsData
import com.fenriro.sdk.veui.ui.captions.data.CaptionsBottomSheetState
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The captions sheet: it makes the captions for the clip (progress, no speech, no connection with
 * try again), lists them for editing their text, and hands closing and editing on to the screen
 * that shows it (its parent fragment or its activity, as [CaptionsBottomSheetCallback]).
 */
class VideoEditingCaptionsBottomSheet : BottomSheetDialogFragment() {

    interface CaptionsBottomSheetCallback {
        /** The sheet was closed without keeping the captions made. */
        fun onCloseCaptionsGeneration()

        /** The captions are kept and the screen turns to editing them on the timeline. */
        fun onOpenCaptionsEditing()
    }

    /**
     * The view model is shared from the host's scope, so the host screen sees the same captions
     * state as the sheet.
     */
    private val captionsViewModel: CaptionsViewModel by sharedViewModel()

    private val callback: CaptionsBottomSheetCallback?
        get() = (parentFragment as? CaptionsBottomSheetCallback) ?: (activity as? CaptionsBottomSheetCallback)

    /** Edited texts by caption, applied on done. */
    private val textChanges = mutableMapOf<CaptionsData, String>()
    /**
     * The list last drawn. Rows are rebuilt only when the captions differ, so an update that
     * leaves them equal keeps the rows, the typed text and the focus.
     */
    private var shownCaptions: List<CaptionsData>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.captions_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Both heights come from newInstance arguments. requireArguments throws if the sheet
            // was made without them.
            peekHeight = requireArguments().getInt(PEEK_HEIGHT)
            maxHeight = requireArguments().getInt(MAX_HEIGHT)
        }
        val progressText = ViewCompat.requireViewById<TextView>(view, R.id.captionProgressTV)
        val tryAgainButton = ViewCompat.requireViewById<View>(view, R.id.tryAgainButton)
        val captionsList = ViewCompat.requireViewById<LinearLayout>(view, R.id.listOfCaptions)

        tryAgainButton.setOnClickListener { captionsViewModel.tryAgainCaptionsCreation() }
        ViewCompat.requireViewById<View>(view, R.id.closeButton).setOnClickListener {
            captionsViewModel.discardCaptionChanges()
            callback?.onCloseCaptionsGeneration()
            dismiss()
        }
        ViewCompat.requireViewById<View>(view, R.id.doneButton).setOnClickListener {
            // A copy of the map is passed, so later typing doesn't change what was applied.
            captionsViewModel.applyCaptionTextChanges(textChanges.toMap())
            captionsViewModel.clearEditingCaption()
            callback?.onOpenCaptionsEditing()
            dismiss()
        }

        captionsViewModel.captionsBottomSheetState.observe(viewLifecycleOwner) { state ->
            progressText.text = when (state) {
                is CaptionsBottomSheetState.Progress -> getString(R.string.captions_progress_percent, state.progress)
                CaptionsBottomSheetState.NoSpeechRecognized -> getString(R.string.captions_no_speech_recognized)
                CaptionsBottomSheetState.NoInternetConnection -> getString(R.string.no_internet_connection)
                else -> ""
            }
            // The text view hides when no message applies, for example in Default or ChangeStyle.
            progressText.isVisible = progressText.text.isNotEmpty()
            // Try again shows only for the two failure states.
            tryAgainButton.isVisible = state == CaptionsBottomSheetState.NoSpeechRecognized ||
                    state == CaptionsBottomSheetState.NoInternetConnection
        }
        captionsViewModel.listOfCaptionsForEditing.observe(viewLifecycleOwner) { list ->
            val captions = list.map { it.data.captionsData }
            if (captions != shownCaptions) {
                shownCaptions = captions
                // Rebuilding the rows drops unapplied edits to the old rows, because those texts
                // are keyed by the old captions.
                textChanges.clear()
                captionsList.removeAllViews()
                captions.forEach { captionsList.addView(createCaptionItem(captionsList, it)) }
            }
        }
        // Both preparation calls run each time the view is created, after the observers and
        // listeners are in place.
        captionsViewModel.prepare()
        captionsViewModel.prepareCaptionsProcessing()
    }

    private fun createCaptionItem(parent: LinearLayout, caption: CaptionsData): View =
        LayoutInflater.from(parent.context).inflate(R.layout.captions_editing_list_item, parent, false).apply {
            ViewCompat.requireViewById<EditText>(this, R.id.editTextInputText).apply {
                setText(caption.text)
                // Focusing a row moves playback to that row's caption.
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) captionsViewModel.seekToEditingCaption(caption)
                }
                // Each change overwrites the caption's entry, so only the last text for a caption
                // is applied.
                doAfterTextChanged { textChanges[caption] = it.toString() }
            }
        }

    companion object {
        const val TAG = "VideoEditingCaptionsBottomSheet"

        private const val PEEK_HEIGHT = "PEEK_HEIGHT"
        private const val MAX_HEIGHT = "MAX_HEIGHT"

        @JvmStatic
        fun newInstance(peekHeight: Int, maxHeight: Int) = VideoEditingCaptionsBottomSheet().apply {
            arguments = bundleOf(PEEK_HEIGHT to peekHeight, MAX_HEIGHT to maxHeight)
        }
    }
}
