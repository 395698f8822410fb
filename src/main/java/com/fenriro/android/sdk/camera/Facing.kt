package com.fenriro.android.sdk.camera

import android.hardware.camera2.CameraCharacteristics

/**
 * Camera facing, with the matching CameraCharacteristics.LENS_FACING value.
 */
enum class Facing(val value: Int) {
    FRONT(CameraCharacteristics.LENS_FACING_FRONT),
    BACK(CameraCharacteristics.LENS_FACING_BACK)
}
