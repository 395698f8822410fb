/*
 * Feeds single still images into a FrameProcessor created for photos in offline mode. Each take
 * overload turns its source, whether a Bitmap, a media Image, a FramePixelBuffer or a camera
 * photo, into a FullImageData with the given orientation and mirroring. It then wraps that in a
 * FrameData stamped with the current nanoTime and pushes it to the processor. attach and detach do
 * nothing, and the reported frame time is always zero.
 */
package com.fenriro.sdk.input;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Size;

import com.fenriro.sdk.effect_player.FrameProcessor;
import com.fenriro.sdk.effect_player.ProcessorConfiguration;
import com.fenriro.sdk.frame.FramePixelBuffer;
import com.fenriro.sdk.frame.FramePixelBufferFormat;
import com.fenriro.sdk.internal.utils.CameraUtils;
import com.fenriro.sdk.player.Orientation;
import com.fenriro.sdk.types.FrameData;
import com.fenriro.sdk.types.FullImageData;

import java.util.Objects;

public class PhotoInput implements IInput {
    private final FrameProcessor mFrameProcessor;

    public PhotoInput() {
        // requireNonNull makes construction fail at once if the native configuration or processor
        // could not be created.
        ProcessorConfiguration cfg = Objects.requireNonNull(ProcessorConfiguration.create());
        cfg.setUseFutureFilter(false);
        cfg.setUseOfflineMode(true);
        mFrameProcessor = Objects.requireNonNull(FrameProcessor.createPhotoProcessor(cfg));
    }

    // IInput
    @Override
    public void attach() {
        //NOP
    }

    @Override
    public void detach() {
        //NOP
    }

    @Override
    public FrameProcessor frameProcessor() {
        return mFrameProcessor;
    }

    @Override
    public long getFrameTimeNanos() {
        return 0;
    }

    /**
     * Defaults to upright with no mirroring; the same holds for the other single-argument
     * overloads.
     */
    public void take(Bitmap bitmap) {
        take(bitmap, Orientation.UP, false);
    }

    public void take(Bitmap bitmap, Orientation orientation, boolean isMirrored) {
        FullImageData.Orientation imgOrientation = CameraUtils.makeFullImageDataOrientation(orientation, isMirrored);
        FullImageData img = new FullImageData(bitmap, imgOrientation);
        push(img);
    }

    public void take(Image image) {
        take(image, Orientation.UP, false);
    }

    public void take(Image image, Orientation orientation, boolean isMirrored) {
        FullImageData.Orientation imgOrientation = CameraUtils.makeFullImageDataOrientation(orientation, isMirrored);
        FullImageData img = new FullImageData(image, imgOrientation);
        push(img);
    }

    public void take(FramePixelBuffer pixelBuffer) {
        take(pixelBuffer, Orientation.UP, false);
    }

    public void take(FramePixelBuffer pixelBuffer, Orientation orientation, boolean isMirrored) {
        FramePixelBufferFormat format = pixelBuffer.getFormat();

        FullImageData.Orientation imgOrientation = CameraUtils.makeFullImageDataOrientation(orientation, isMirrored);

        FullImageData img;
        // 8-bit-per-channel formats are passed as one packed buffer with a row stride, while I420
        // is passed as three planes with their own row and pixel strides.
        if (format.isBpc8()) {
            img = new FullImageData(
                    pixelBuffer.getBuffer(),
                    new Size(pixelBuffer.getWidth(), pixelBuffer.getHeight()),
                    pixelBuffer.getBytesPerRow(),
                    imgOrientation
            );
        } else if (format.isI420()) {
            img = new FullImageData(
                    new Size(pixelBuffer.getWidth(), pixelBuffer.getHeight()),
                    pixelBuffer.getPlane(0),
                    pixelBuffer.getPlane(1),
                    pixelBuffer.getPlane(2),
                    pixelBuffer.getBytesPerRowOfPlane(0),
                    pixelBuffer.getBytesPerRowOfPlane(1),
                    pixelBuffer.getBytesPerRowOfPlane(2),
                    pixelBuffer.getBytesPerPixelOfPlane(0),
                    pixelBuffer.getBytesPerPixelOfPlane(1),
                    pixelBuffer.getBytesPerPixelOfPlane(2),
                    imgOrientation,
                    null,
                    format.getColorRange(),
                    format.getColorStandard()
            );
        } else {
            // Any other format throws before anything is pushed.
            throw new RuntimeException("Unknown format: " + format);
        }

        push(img);
    }

    /**
     * The photo is pushed later from the capture callback on the main thread. The conversion
     * happens inside that callback while the camera image is still open.
     */
    public void take(CameraDevice cameraDevice, CameraDevice.IErrorOccurred imageCapturedErrorOccurred) {
        cameraDevice.takePhoto(
                frameProvider -> {
                    FullImageData fullImageData = frameProvider.getFullImageData();
                    this.push(fullImageData);
                },
                imageCapturedErrorOccurred
        );
    }

    private void push(FullImageData img) {
        FrameData fd = Objects.requireNonNull(FrameData.create());
        fd.addFullImg(img);
        // The frame number is the current System.nanoTime value, not a counter.
        fd.addFrameNumber(System.nanoTime());
        mFrameProcessor.push(fd);
    }
}
