/*
 * A no-argument callback that hands off to the fragment's deleteLastRecord.
 */
package com.fenriro.sdk.cameraui.ui

internal class DeleteLastRecordAction(private val fragment: CameraFragment) : () -> Unit {
    override fun invoke() {
        fragment.deleteLastRecord()
    }
}
