/*
 * One-shot layout listener that assigns a stored RecordMode to the camera overlay on the first
 * layout change after it is registered.
 */
package com.fenriro.sdk.cameraui.ui

import android.view.View
import com.fenriro.sdk.cameraui.databinding.FragmentCameraBinding

internal class RecordModeOnLayoutListener(
    private val binding: FragmentCameraBinding,
    private val newRecordMode: RecordMode
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Unregistering first ensures that later layout changes do not apply this mode again.
        v.removeOnLayoutChangeListener(this)
        binding.cameraOverlayView.recordMode = newRecordMode
    }
}
