// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.internal.utils;

import com.fenriro.sdk.effect_player.CameraOrientation;
import com.fenriro.sdk.player.Orientation;
import com.fenriro.sdk.types.FullImageData;

public final class CameraUtils {
    private CameraUtils() {
    }

    /**
     * UP, LEFT, DOWN and RIGHT turn the image by 0, 90, 180 and 270 degrees.
     */
    public static FullImageData.Orientation makeFullImageDataOrientation(Orientation orientation, boolean isMirrored) {
        return new FullImageData.Orientation(CameraOrientation.values()[orientation.ordinal()], isMirrored, 0);
    }
}
