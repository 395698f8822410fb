/*
 * Returns the fragment's activity on each call; requireActivity throws when the fragment is
 * detached.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

@JvmInline
private value class FragmentActivityProvider(val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
