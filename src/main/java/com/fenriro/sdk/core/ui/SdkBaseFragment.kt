package com.fenriro.sdk.core.ui

import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base of the SDK's screens: the window insets go to [onApplyInsets], and [viewsToApplyInsets]
 * are padded below the status bar.
 */
abstract class SdkBaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    open val viewsToApplyInsets: Sequence<View> = emptySequence()

    open val onApplyInsets: (WindowInsets) -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnApplyWindowInsetsListener { _, insets ->
            onApplyInsets(insets)
            viewsToApplyInsets.forEach { it.setPadding(it.paddingLeft, insets.systemWindowInsetTop, it.paddingRight, it.paddingBottom) }
            insets
        }
    }
}
