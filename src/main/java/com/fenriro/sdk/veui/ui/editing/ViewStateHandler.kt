/*
 * Applies each view model view state to the editing screen by toggling visibility of the layout's
 * lists, buttons and panels. Default, AddSticker, EditVideoRanges, AddText, EditCaptions and
 * EditAudio first call the fragment's hideActionsLists and then reveal their own list and
 * controls. EditVolume, EditText, AddCaptions and RecordVoice skip that call and change only the
 * views they name, leaving the others as the previous state set them. EditText also prefills the
 * text input and moves focus through the fragment.
 */
package com.fenriro.sdk.veui.ui.editing

import android.view.View

import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

internal class ViewStateHandler(
    private val binding: FragmentVideoEditingBinding,
    private val fragment: VideoEditingFragment
) : (VideoEditingViewModel.ViewState) -> Unit {
    override fun invoke(viewState: VideoEditingViewModel.ViewState) {
        with(binding) {
            when (viewState) {
                // The default state shows the effects group list without the back arrow and hides
                // the voice record button, which only RecordVoice makes visible.
                VideoEditingViewModel.ViewState.Default -> {
                    effectsBack.visibility = View.INVISIBLE
                    with(fragment) {
                        hideActionsLists()
                    }
                    effectsGroupList.visibility = View.VISIBLE
                    voiceRecordButton.visibility = View.INVISIBLE
                }

                VideoEditingViewModel.ViewState.AddSticker -> {
                    with(fragment) {
                        hideActionsLists()
                    }
                    effectsBack.visibility = View.VISIBLE
                    stickersActionsList.visibility = View.VISIBLE
                    effectsGroupList.visibility = View.INVISIBLE
                }

                VideoEditingViewModel.ViewState.EditVideoRanges -> {
                    with(fragment) {
                        hideActionsLists()
                    }
                    // Gallery support is switched on only in range editing; EditVolume switches it
                    // off again.
                    editorTimelineView.setSupportsGallery(true)
                    editorNextButton.visibility = View.VISIBLE
                    effectsBack.visibility = View.VISIBLE
                    trimmerActionsList.visibility = View.VISIBLE
                    effectsGroupList.visibility = View.INVISIBLE
                }

                // Volume editing only hides the next button and disables gallery support; every
                // other view keeps its previous visibility.
                VideoEditingViewModel.ViewState.EditVolume -> {
                    editorNextButton.visibility = View.INVISIBLE
                    editorTimelineView.setSupportsGallery(false)
                }

                VideoEditingViewModel.ViewState.AddText -> {
                    with(fragment) {
                        hideActionsLists()
                    }
                    editTextGroup.visibility = View.INVISIBLE
                    effectsGroupList.visibility = View.INVISIBLE
                    effectsBack.visibility = View.VISIBLE
                    textActionsList.visibility = View.VISIBLE
                    editorNextButton.visibility = View.VISIBLE
                    editorBackView.visibility = View.VISIBLE
                    // Focus leaves the text input when the text actions list reappears, after the
                    // edit text group has been hidden.
                    fragment.clearFocusFromEditText()
                    timelineEffectEditorBoardView.visibility = View.VISIBLE
                }

                is VideoEditingViewModel.ViewState.EditText -> {
                    editorNextButton.visibility = View.INVISIBLE
                    baseEditTextGroup.visibility = View.VISIBLE
                    timelineEffectEditorBoardView.visibility = View.INVISIBLE
                    // A null textToEdit skips the prefill; inside apply, text and
                    // textActionsViewState are textToEdit's members.
                    viewState.textToEdit?.apply {
                        // Only prefill the input when the user has not typed anything yet
                        if (editTextInputText.text.toString().isEmpty()) {
                            editTextInputText.setText(text)
                            // Selecting at the input's length puts the cursor after the last
                            // character, e.g. at index 5 for "hello".
                            editTextInputText.setSelection(
                                editTextInputText.length()
                            )
                            // The text actions state is restored only together with the prefilled
                            // text, so an input the user already typed into keeps its current
                            // actions state.
                            fragment.setTextActionsViewState(textActionsViewState)
                        }
                    }
                    // Focus is requested in every EditText state, whether or not a prefill
                    // happened.
                    fragment.focusOnEditText()
                }

                // Adding captions hides the effects list, next button and back view without
                // calling hideActionsLists, so any list already shown stays visible.
                VideoEditingViewModel.ViewState.AddCaptions -> {
                    effectsGroupList.visibility = View.INVISIBLE
                    editorNextButton.visibility = View.INVISIBLE
                    editorBackView.visibility = View.INVISIBLE
                }

                VideoEditingViewModel.ViewState.EditCaptions -> {
                    with(fragment) {
                        hideActionsLists()
                    }
                    effectsGroupList.visibility = View.INVISIBLE
                    editorNextButton.visibility = View.VISIBLE
                    editorBackView.visibility = View.VISIBLE
                    effectsBack.visibility = View.VISIBLE
                    captionsActionsList.visibility = View.VISIBLE
                }

                VideoEditingViewModel.ViewState.EditAudio -> {
                    with(fragment) {
                        hideActionsLists()
                    }
                    effectsBack.visibility = View.VISIBLE
                    musicActionsList.visibility = View.VISIBLE
                    effectsGroupList.visibility = View.INVISIBLE
                }

                // Voice recording hides the music list itself instead of calling hideActionsLists,
                // and shows the record button whose icon RecordingStateHandler switches.
                VideoEditingViewModel.ViewState.RecordVoice -> {
                    effectsBack.visibility = View.VISIBLE
                    effectsGroupList.visibility = View.INVISIBLE
                    musicActionsList.visibility = View.INVISIBLE
                    voiceRecordButton.visibility = View.VISIBLE
                }
            }
        }
    }
}
