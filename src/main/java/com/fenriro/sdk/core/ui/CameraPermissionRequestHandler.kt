package com.fenriro.sdk.core.ui

/** The host that asks the user for the camera permissions. */
interface CameraPermissionRequestHandler {
    fun onCameraPermissionsRequest()
}

/** A screen that receives the answer to the camera permission request. */
interface CameraPermissionRequestConsumer {
    fun onCameraPermissionsGranted(granted: Boolean)
}
