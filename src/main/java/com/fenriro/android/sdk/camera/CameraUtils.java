package com.fenriro.android.sdk.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.util.SizeF;

/**
 * Camera2 helpers.
 */
final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * Horizontal field of view in degrees for the first available focal length, or 0 when the
     * camera reports no sensor size or focal length.
     */
    static float getFov(CameraCharacteristics cc) {
        final float[] focalLengths = cc.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        final SizeF physicalSize = cc.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        if (physicalSize == null || focalLengths == null || focalLengths.length == 0) {
            return 0f;
        }
        return (float) Math.toDegrees(2.0 * Math.atan(0.5f * physicalSize.getWidth() / focalLengths[0]));
    }
}
