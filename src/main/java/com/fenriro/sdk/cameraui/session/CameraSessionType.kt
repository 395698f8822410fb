package com.fenriro.sdk.cameraui.session

/** How the camera screen starts: a new session, a restored one, or adding clips to the gallery's. */
enum class CameraSessionType {
    NEW_SESSION,
    RESTORED_SESSION,
    GALLERY_SESSION
}
