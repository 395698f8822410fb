package com.fenriro.sdk.input;

import android.util.Size;

/**
 * Builder of camera configuration.
 */
public abstract class CameraDeviceConfigurator {

    /**
     * Called on the main thread for every analysis frame and every photo. The returned value must
     * be 0, 90, 180 or 270, or frame conversion throws.
     */
    public interface IFrameRotationProviderCallback {

        /**
         * This method will be called each frame to get actual frame rotation
         *
         * @param degrees rotation reported by the captured image
         * @return rotation to apply to the frame
         */
        int onFrameRotation(int degrees);
    }

    public enum LensSelector {FRONT, BACK}

    /**
     * Sizes are landscape width by height. CameraDevice swaps them when the display is in
     * portrait.
     */
    public static final Size SD_CAPTURE_SIZE = new Size(640, 480);

    public static final Size HD_CAPTURE_SIZE = new Size(1280, 720);

    public static final Size FHD_CAPTURE_SIZE = new Size(1920, 1080);

    public static final Size QHD_CAPTURE_SIZE = new Size(2560, 1440);

    public static final Size DEFAULT_VIDEO_CAPTURE_SIZE = HD_CAPTURE_SIZE;

    public static final Size DEFAULT_IMAGE_CAPTURE_SIZE = QHD_CAPTURE_SIZE;

    public static final LensSelector DEFAULT_LENS = LensSelector.FRONT;

    /**
     * Setters only store values on this object. Nothing reaches the camera until commit() is
     * called.
     */
    protected Size mVideoCaptureSize = DEFAULT_VIDEO_CAPTURE_SIZE;
    protected Size mImageCaptureSize = DEFAULT_IMAGE_CAPTURE_SIZE;
    protected LensSelector mLens = DEFAULT_LENS;
    protected IFrameRotationProviderCallback mFrameRotationProviderCallback = null;

    /**
     * This method allows to commit camera configuration after making all adjustments
     */
    public abstract void commit();

    /**
     * @param frameRotationProviderCallback callback to get the actual frame rotation, which
     *                                      can differ from the rotation defined by device.
     */
    public CameraDeviceConfigurator setFrameRotationProviderCallback(IFrameRotationProviderCallback frameRotationProviderCallback) {
        mFrameRotationProviderCallback = frameRotationProviderCallback;
        return this;
    }

    /**
     * @param size camera image capture size
     */
    public CameraDeviceConfigurator setImageCaptureSize(Size size) {
        mImageCaptureSize = size;
        return this;
    }

    /**
     * @param lens camera lens selector (front or back)
     */
    public CameraDeviceConfigurator setLens(LensSelector lens) {
        mLens = lens;
        return this;
    }

    /**
     * @param size camera video capturing size
     */
    public CameraDeviceConfigurator setVideoCaptureSize(Size size) {
        mVideoCaptureSize = size;
        return this;
    }
}
