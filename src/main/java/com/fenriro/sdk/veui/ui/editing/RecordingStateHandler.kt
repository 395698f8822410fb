/*
 * Switches the voice record button icon to match the recording flag passed in, showing the
 * recording drawable while true and the idle button drawable otherwise.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

internal class RecordingStateHandler(private val binding: FragmentVideoEditingBinding) : (Boolean) -> Unit {
    override fun invoke(isRecording: Boolean) {
        with(binding) {
            if (isRecording) {
                voiceRecordButton.setImageResource(R.drawable.ic_voice_record_recording)
            } else {
                voiceRecordButton.setImageResource(R.drawable.ic_voice_record_button)
            }
        }
    }
}
