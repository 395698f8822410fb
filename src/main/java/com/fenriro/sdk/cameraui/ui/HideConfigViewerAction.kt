/*
 * A (View) -> Unit callback that sets the config viewer parent to GONE and ignores the view it
 * receives.
 */
package com.fenriro.sdk.cameraui.ui

import android.view.View
import com.fenriro.sdk.cameraui.databinding.ViewCameraConfigViewerBinding

internal class HideConfigViewerAction(
    private val binding: ViewCameraConfigViewerBinding
) : Function1 <View, Unit> {
    override fun invoke(it: View) {
        binding.cameraConfigViewerParentView.visibility = View.GONE
    }
}
