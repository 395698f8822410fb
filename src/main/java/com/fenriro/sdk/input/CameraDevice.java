/*
 * Wraps CameraX so one front or back camera streams frames to registered listeners and can take
 * single YUV photos, with each image converted into the SDK's FullImageData on demand. A
 * configurator collects sizes, lens and a rotation callback; its commit copies them into this
 * device, rebuilds the ImageCapture and ImageAnalysis use cases and rebinds them. start and stop
 * flip the stopped flag and rebind or unbind the camera. Each analysed frame is wrapped in a
 * FrameProvider with its rotation and mirroring and handed to every listener on the main thread,
 * then closed.
 */
package com.fenriro.sdk.input;

import android.content.Context;
import android.graphics.ImageFormat;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.fenriro.sdk.effect_player.CameraOrientation;
import com.fenriro.sdk.player.VerifyCloseable;
import com.fenriro.sdk.types.FullImageData;

import java.util.ArrayList;

public class CameraDevice extends VerifyCloseable {

    /**
     * Receives the ImageCaptureException from takePhoto; a null handler passed there means capture
     * errors are dropped.
     */
    public interface IErrorOccurred {

        void onError(Exception exception);
    }

    public interface ICapturedFrameInput {

        /**
         * Called when frame is received from camera
         *
         * @param fp {@link CameraDevice.FrameProvider}
         */
        void onFrame(FrameProvider fp);
    }

    /**
     * Holds one camera image for the length of a callback; the image is closed as soon as the
     * callback returns, so neither it nor the converted data may be used afterwards.
     */
    public static class FrameProvider {

        private final ImageProxy mImageProxy;
        private final int mFrameRotationDegrees;
        private final boolean mRequireMirroring;
        /**
         * Filled on the first getFullImageData call and reused, so several listeners sharing this
         * provider convert the image only once.
         */
        private FullImageData mFullImageData = null;

        protected FrameProvider(ImageProxy imageProxy, int frameRotationDegrees, boolean requireMirroring) {
            mImageProxy = imageProxy;
            mRequireMirroring = requireMirroring;
            mFrameRotationDegrees = frameRotationDegrees;
        }

        public int getFrameRotationDegrees() {
            return mFrameRotationDegrees;
        }

        /**
         * The conversion throws for any format other than YUV_420_888 or any rotation other than
         * 0, 90, 180 or 270.
         */
        public FullImageData getFullImageData() {
            if (mFullImageData == null) {
                mFullImageData = createFullImageDataFromImageProxy(mImageProxy, mFrameRotationDegrees, mRequireMirroring);
            }
            return mFullImageData;
        }

        public ImageProxy getImageProxy() {
            return mImageProxy;
        }
    }

    private static final String TAG = "CameraDevice";

    /**
     * Guarded by its own monitor for add, remove and iteration.
     */
    private final ArrayList<ICapturedFrameInput> mListeners = new ArrayList<>();
    private final Context mContext;
    private final LifecycleOwner mLifecycleOwner;
    private final CameraDeviceConfiguratorImpl mConfigurator;
    /**
     * Starts true, so the constructor's commit only unbinds and the camera stays off until start
     * is called.
     */
    private boolean mIsStopped = true;

    private ProcessCameraProvider mCameraProvider;
    private ImageCapture mImageCapturer;
    private ImageAnalysis mVideoCapturer;
    private Size mVideoCaptureSize;
    private Size mImageCaptureSize;
    private CameraDeviceConfigurator.LensSelector mLens;
    private CameraDeviceConfigurator.IFrameRotationProviderCallback mFrameRotationProviderCallback;

    /**
     * Blocks until the camera provider is ready, then applies the default configuration. Any
     * failure here is logged and rethrown as an unchecked exception.
     */
    public CameraDevice(Context context, LifecycleOwner lifecycle) {
        super(TAG);

        mContext = context;
        mLifecycleOwner = lifecycle;
        mConfigurator = new CameraDeviceConfiguratorImpl(this);
        try {
            // get blocks the calling thread until CameraX has initialised the provider.
            mCameraProvider = ProcessCameraProvider.getInstance(context).get();
            // On this first commit the device fields are still null, so both use cases are built
            // from the defaults (HD video, QHD photo, front lens); rebinding then only unbinds
            // because the device is stopped.
            mConfigurator.commit();
        } catch (Exception e) {
            Log.e(TAG, "Exception in camera: " + e);
            // Restores the interrupt flag that catching InterruptedException cleared, so callers
            // can still see it.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * The YUV_420_888 buffer format matters because the photo path converts with
     * createFullImageDataFromImageProxy, which rejects any other format.
     */
    private void applyNewImageCaptureConfig() {
        mImageCapturer = new ImageCapture.Builder()
                .setTargetResolution(getCaptureSizeWithRotation(mImageCaptureSize))
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setBufferFormat(ImageFormat.YUV_420_888)
                .build();
    }

    private void applyNewVideoCaptureConfig() {

        // With STRATEGY_KEEP_ONLY_LATEST, frames arriving while the analyzer is still busy are
        // dropped and only the newest is delivered.
        mVideoCapturer =
                new ImageAnalysis.Builder()
                        .setTargetResolution(getCaptureSizeWithRotation(mVideoCaptureSize))
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

        // The mirroring choice is fixed into the analyzer here, so a lens change needs this method
        // to run again; commit arranges that.
        boolean requireMirroring = mLens == CameraDeviceConfigurator.LensSelector.FRONT;
        mVideoCapturer.setAnalyzer(
                ContextCompat.getMainExecutor(mContext),
                requireMirroring ? this::pushVideoFrameWithMirroring : this::pushVideoFrameWithoutMirroring
        );
    }

    private static FullImageData createFullImageDataFromImageProxy(
            ImageProxy image, int degrees, boolean requireMirroring
    ) {
        // The image rotation in degrees is mapped to a CameraOrientation, and mirroring is carried
        // in the same orientation object.
        FullImageData.Orientation orientation = new FullImageData.Orientation(degreesToCameraOrientation(degrees), requireMirroring, 0);
        int format = image.getFormat();
        if (format != ImageFormat.YUV_420_888) {
            throw new RuntimeException("CameraDevice: Unknown image format = " + String.format("0x%X", format));
        }
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        // The YUV_420_888 planes are Y, U and V in that order; their buffers and row and pixel
        // strides are passed through as they are.
        return new FullImageData(
                new Size(image.getWidth(), image.getHeight()),
                planes[0].getBuffer(), planes[1].getBuffer(), planes[2].getBuffer(),
                planes[0].getRowStride(), planes[1].getRowStride(), planes[2].getRowStride(),
                planes[0].getPixelStride(), planes[1].getPixelStride(), planes[2].getPixelStride(),
                orientation
        );
    }

    private static CameraOrientation degreesToCameraOrientation(int degrees) {
        switch (degrees) {
            case 0:
                return CameraOrientation.DEG_0;
            case 90:
                return CameraOrientation.DEG_90;
            case 180:
                return CameraOrientation.DEG_180;
            case 270:
                return CameraOrientation.DEG_270;
        }
        // Any other value, such as 360 or -90 returned from a rotation callback, ends up here.
        throw new RuntimeException("CameraDevice: Unknown degrees value " + degrees);
    }

    /**
     * Sizes are given landscape; in portrait the sides are swapped, so HD 1280x720 becomes a
     * target of 720x1280.
     */
    private Size getCaptureSizeWithRotation(Size size) {
        if (!isLandscape()) {
            return new Size(size.getHeight(), size.getWidth());
        } else {
            return size;
        }
    }

    private int getFrameRotationDegrees(ImageProxy image) {
        // Copied into a local so the null check and the call use the same callback even if a
        // commit replaces it in between.
        var callback = mFrameRotationProviderCallback;
        int naturalRotationDegrees = image.getImageInfo().getRotationDegrees();

        int rotationDegrees;
        if (callback != null) {
            // The callback may replace the rotation CameraX reports; its result must still be one
            // of 0, 90, 180 or 270.
            rotationDegrees = callback.onFrameRotation(naturalRotationDegrees);
        } else {
            rotationDegrees = naturalRotationDegrees;
        }
        return rotationDegrees;
    }

    private boolean isLandscape() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Only the display rotations of 90 and 270 count as landscape; 0 and 180 are treated as
        // portrait.
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    private void pushVideoFrame(ImageProxy image, boolean requireMirroring) {
        // try-with-resources closes the image after every listener has returned; CameraX delivers
        // no further analysis frames until it is closed.
        try (image) {
            // With no listeners the rotation callback is not called, but the image is still
            // closed.
            if (!mListeners.isEmpty()) {
                int frameRotationDegrees = getFrameRotationDegrees(image);

                FrameProvider fp = new FrameProvider(image, frameRotationDegrees, requireMirroring);
                // Listeners run while the lock is held, so adding or removing a listener from
                // another thread waits for the current frame to finish.
                synchronized (mListeners) {
                    for (ICapturedFrameInput listener : mListeners) {
                        listener.onFrame(fp);
                    }
                }
            }
        }
    }

    private void pushVideoFrameWithMirroring(ImageProxy image) {
        pushVideoFrame(image, true);
    }

    private void pushVideoFrameWithoutMirroring(ImageProxy image) {
        pushVideoFrame(image, false);
    }

    private void rebindUseCases() {
        // A stopped device keeps nothing bound.
        if (mIsStopped) {
            mCameraProvider.unbindAll();
            return;
        }
        int lensFacing =
                mLens == CameraDeviceConfigurator.LensSelector.FRONT
                        ? CameraSelector.LENS_FACING_FRONT
                        : CameraSelector.LENS_FACING_BACK;
        // requireLensFacing picks the first camera facing that way; binding fails if the device
        // has none.
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();

        // Clears the previous binding so the capturers just built by commit replace the old ones.
        mCameraProvider.unbindAll();
        // Both use cases are bound together and follow the lifecycle owner, so frames flow only
        // while it is started.
        mCameraProvider.bindToLifecycle(
                mLifecycleOwner, cameraSelector, mImageCapturer, mVideoCapturer);
    }

    /**
     * Register listener for camera frames
     *
     * @param target - ref to instance
     */
    public void addVideoCaptureListener(ICapturedFrameInput target) {
        synchronized (mListeners) {
            // A listener already registered is not added again, so it gets each frame once.
            if (!mListeners.contains(target)) {
                mListeners.add(target);
            }
        }
    }

    @Override
    public void close() {
        // Unbinds the camera before the base class close runs.
        stop();
        super.close();
    }

    /**
     * Changes made through the returned configurator take effect only when commit is called on it.
     */
    public CameraDeviceConfigurator getConfigurator() {
        return mConfigurator;
    }

    public void removeVideoCaptureListener(ICapturedFrameInput target) {
        synchronized (mListeners) {
            mListeners.remove(target);
        }
    }

    /**
     * Calling start when already started does nothing; the first call binds the current use cases.
     */
    public void start() {
        if (mIsStopped) {
            mIsStopped = false;
            rebindUseCases();
        }
    }

    public void stop() {
        if (!mIsStopped) {
            mIsStopped = true;
            rebindUseCases();
        }
    }

    /**
     * Returns at once; the photo arrives later on the main thread and can only be captured while
     * the camera is started.
     */
    public void takePhoto(ICapturedFrameInput photoListener, IErrorOccurred imageCapturedErrorOccurred) {
        mImageCapturer.takePicture(
                ContextCompat.getMainExecutor(mContext),
                new ImageCapture.OnImageCapturedCallback() {
                    @Override
                    public void onCaptureSuccess(ImageProxy image) {
                        try (image) {
                            // The lens is read when the photo arrives, so it reflects the
                            // configuration committed at that moment.
                            boolean requireMirroring = mLens == CameraDeviceConfigurator.LensSelector.FRONT;
                            int frameRotationDegrees = getFrameRotationDegrees(image);

                            FrameProvider fp = new FrameProvider(image, frameRotationDegrees, requireMirroring);
                            // photoListener must finish with the provider here, because the image
                            // is closed right after this call.
                            photoListener.onFrame(fp);
                        }
                        super.onCaptureSuccess(image);
                    }

                    @Override
                    public void onError(ImageCaptureException exception) {
                        // Without a handler the error is ignored.
                        if (imageCapturedErrorOccurred != null) {
                            imageCapturedErrorOccurred.onError(exception);
                        }
                    }
                }
        );
    }

    /**
     * Writes straight into the device's private fields, which is why it is nested inside
     * CameraDevice.
     */
    private static class CameraDeviceConfiguratorImpl extends CameraDeviceConfigurator {

        private final CameraDevice mCameraDevice;

        public CameraDeviceConfiguratorImpl(CameraDevice cameraDevice) {
            mCameraDevice = cameraDevice;
        }

        @Override
        public void commit() {
            // Re-create image & video use cases and re-bind them to reflect changes in
            // them.
            boolean rebindUseCases = false;

            // We also need to rebind use cases if lens selector is changed

            if (mCameraDevice.mVideoCaptureSize != mVideoCaptureSize || mCameraDevice.mLens != mLens) {
                mCameraDevice.mLens = mLens;
                mCameraDevice.mVideoCaptureSize = mVideoCaptureSize;
                mCameraDevice.applyNewVideoCaptureConfig();
                rebindUseCases = true;
            }
            // The first block has already copied the lens, so a lens-only change rebuilds just the
            // video use case; the image use case does not depend on the lens.
            if (mCameraDevice.mImageCaptureSize != mImageCaptureSize || mCameraDevice.mLens != mLens) {
                mCameraDevice.mLens = mLens;
                mCameraDevice.mImageCaptureSize = mImageCaptureSize;
                mCameraDevice.applyNewImageCaptureConfig();
                rebindUseCases = true;
            }

            // The callback is copied on every commit without rebinding, and it is used from the
            // next frame or photo on.
            mCameraDevice.mFrameRotationProviderCallback = mFrameRotationProviderCallback;

            // When the device is stopped this only unbinds, and the new use cases are bound on the
            // next start.
            if (rebindUseCases) {
                mCameraDevice.rebindUseCases();
            }
        }
    }
}
