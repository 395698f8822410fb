// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.types;

/**
 * Size and rotation of a frame's full image.
 */
public class FullImageFormat {
    private final int mWidth;
    private final int mHeight;
    private final Rotation mOrientation;

    FullImageFormat(int width, int height, Rotation orientation) {
        mWidth = width;
        mHeight = height;
        mOrientation = orientation;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public Rotation getOrientation() {
        return mOrientation;
    }
}
