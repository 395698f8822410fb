/*
 * Binds the editing layout to the fragment's root view, which requireView demands already exist,
 * or it throws.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

private class VideoEditingBindingProvider : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): FragmentVideoEditingBinding {
        return FragmentVideoEditingBinding.bind(fragment.requireView())
    }
}
