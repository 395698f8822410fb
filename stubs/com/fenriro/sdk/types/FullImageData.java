// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.types;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Size;

import com.fenriro.sdk.effect_player.CameraOrientation;

import java.nio.ByteBuffer;

/**
 * An image handed to the effect player: its size, orientation and pixel planes (packed images
 * have one plane). Bitmaps and Images are read for their size only.
 */
public class FullImageData {

    public static class Orientation {
        private final CameraOrientation mCameraOrientation;
        private final boolean mRequireMirroring;
        private final int mFaceOrientation;

        public Orientation(CameraOrientation cameraOrientation, boolean requireMirroring, int faceOrientation) {
            mCameraOrientation = cameraOrientation;
            mRequireMirroring = requireMirroring;
            mFaceOrientation = faceOrientation;
        }

        public CameraOrientation getCameraOrientation() {
            return mCameraOrientation;
        }

        public boolean isRequireMirroring() {
            return mRequireMirroring;
        }
    }

    private final Size mSize;
    private final Orientation mOrientation;
    private final ByteBuffer[] mPlanes;

    public FullImageData(Bitmap bitmap, Orientation orientation) {
        this(new Size(bitmap.getWidth(), bitmap.getHeight()), orientation);
    }

    public FullImageData(Image image, Orientation orientation) {
        this(new Size(image.getWidth(), image.getHeight()), orientation);
    }

    public FullImageData(ByteBuffer buffer, Size size, int bytesPerRow, Orientation orientation) {
        this(size, orientation, buffer);
    }

    public FullImageData(
            Size size, ByteBuffer y, ByteBuffer u, ByteBuffer v,
            int yRowStride, int uRowStride, int vRowStride,
            int yPixelStride, int uPixelStride, int vPixelStride,
            Orientation orientation
    ) {
        this(size, orientation, y, u, v);
    }

    /**
     * The argument after the orientation is passed as null by its callers.
     */
    public FullImageData(
            Size size, ByteBuffer y, ByteBuffer u, ByteBuffer v,
            int yRowStride, int uRowStride, int vRowStride,
            int yPixelStride, int uPixelStride, int vPixelStride,
            Orientation orientation, Object unused, int colorRange, int colorStandard
    ) {
        this(size, orientation, y, u, v);
    }

    private FullImageData(Size size, Orientation orientation, ByteBuffer... planes) {
        mSize = size;
        mOrientation = orientation;
        mPlanes = planes;
    }

    public Size getSize() {
        return mSize;
    }

    public Orientation getOrientation() {
        return mOrientation;
    }

    public ByteBuffer[] getPlanes() {
        return mPlanes;
    }
}
