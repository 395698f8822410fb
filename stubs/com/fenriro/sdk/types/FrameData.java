// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.types;

/**
 * One input frame: its full image and frame number.
 */
public class FrameData {
    private FullImageData mFullImage;
    private long mFrameNumber;

    public static FrameData create() {
        return new FrameData();
    }

    public void addFullImg(FullImageData image) {
        mFullImage = image;
    }

    public void addFrameNumber(long frameNumber) {
        mFrameNumber = frameNumber;
    }

    public long getFrameNumber() {
        return mFrameNumber;
    }

    public FullImageData getFullImg() {
        return mFullImage;
    }

    /**
     * Throws when no full image was added.
     */
    public FullImageFormat getFullImgFormat() {
        final FullImageData.Orientation orientation = mFullImage.getOrientation();
        return new FullImageFormat(
                mFullImage.getSize().getWidth(),
                mFullImage.getSize().getHeight(),
                Rotation.values()[orientation.getCameraOrientation().ordinal()]
        );
    }
}
