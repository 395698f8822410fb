// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.frame;

import android.media.MediaFormat;

/**
 * Pixel layouts: packed 8 bits per channel, or I420 planes with their colour range and standard.
 */
public enum FramePixelBufferFormat {
    BPC8_RGBA(4, 0, 0),
    I420_BT601_FULL(1, MediaFormat.COLOR_RANGE_FULL, MediaFormat.COLOR_STANDARD_BT601_PAL),
    I420_BT709_VIDEO(1, MediaFormat.COLOR_RANGE_LIMITED, MediaFormat.COLOR_STANDARD_BT709);

    final int bytesPerPixel;
    private final int mColorRange;
    private final int mColorStandard;

    FramePixelBufferFormat(int bytesPerPixel, int colorRange, int colorStandard) {
        this.bytesPerPixel = bytesPerPixel;
        mColorRange = colorRange;
        mColorStandard = colorStandard;
    }

    public boolean isBpc8() {
        return this == BPC8_RGBA;
    }

    public boolean isI420() {
        return this == I420_BT601_FULL || this == I420_BT709_VIDEO;
    }

    public int getColorRange() {
        return mColorRange;
    }

    public int getColorStandard() {
        return mColorStandard;
    }
}
