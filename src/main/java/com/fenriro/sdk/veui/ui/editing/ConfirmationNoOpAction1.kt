/*
 * A confirmation callback whose invocation has no effect at all.
 */
package com.fenriro.sdk.veui.ui.editing

private object ConfirmationNoOpAction1 : () -> Unit {
    override fun invoke() {
    }
}
