/*
 * The kinds of source a session clip is recorded or picked from.
 */
package com.fenriro.sdk.core.domain

enum class VideoSourceType {
    CAMERA,
    GALLERY,
    PIP_CAMERA,
    PHOTO
}
