/*
 * Singleton () -> Unit callback that does nothing when invoked.
 */
package com.fenriro.sdk.cameraui.ui

internal object PipHeadphonesNoOpCallback1 : () -> Unit {
    override operator fun invoke() {}
}
