package com.fenriro.sdk.core.ui

/** The host that asks the user for the gallery (storage) permissions. */
interface GalleryPermissionRequestHandler {
    fun onGalleryPermissionsRequest()
}

/** A screen that receives the answer to the gallery permission request. */
interface GalleryPermissionRequestConsumer {
    fun onGalleryPermissionsGranted(granted: Boolean)
}
