/*
 * A second confirmation callback that likewise does nothing when invoked.
 */
package com.fenriro.sdk.veui.ui.editing

private object ConfirmationNoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
