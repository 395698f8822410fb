// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.frame;

import java.nio.ByteBuffer;

/**
 * Pixels of one frame in a single buffer. Packed formats have one plane of width * 4 bytes a row;
 * I420 has a full-size Y plane followed by U and V planes of half width and half height.
 */
public class FramePixelBuffer {
    private final ByteBuffer mBuffer;
    private final int mWidth;
    private final int mHeight;
    private final FramePixelBufferFormat mFormat;

    public FramePixelBuffer(ByteBuffer buffer, int width, int height, FramePixelBufferFormat format) {
        mBuffer = buffer;
        mWidth = width;
        mHeight = height;
        mFormat = format;
    }

    public FramePixelBufferFormat getFormat() {
        return mFormat;
    }

    public ByteBuffer getBuffer() {
        return mBuffer;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getBytesPerRow() {
        return getBytesPerRowOfPlane(0);
    }

    public int getBytesPerRowOfPlane(int plane) {
        return (plane == 0 ? mWidth : (mWidth + 1) / 2) * mFormat.bytesPerPixel;
    }

    public int getBytesPerPixelOfPlane(int plane) {
        return mFormat.bytesPerPixel;
    }

    /**
     * A view of the plane's bytes inside the buffer.
     */
    public ByteBuffer getPlane(int plane) {
        final int ySize = getBytesPerRowOfPlane(0) * mHeight;
        final int uvSize = getBytesPerRowOfPlane(1) * ((mHeight + 1) / 2);
        final int offset = plane == 0 ? 0 : ySize + (plane - 1) * uvSize;
        final int size = plane == 0 ? ySize : uvSize;
        final ByteBuffer view = mBuffer.duplicate();
        view.position(offset).limit(offset + size);
        return view.slice();
    }
}
