/*
 * Hands each new GL viewport to the effect editor board view; no other view in the binding
 * receives it.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

internal class ScreenViewportBinder(
    private val binding: FragmentVideoEditingBinding
) : (GlViewport) -> Unit {

    override fun invoke(viewport: GlViewport) {
        binding.timelineEffectEditorBoardView.setScreenViewport(viewport)
    }
}
