/*
 * Feeds a stream of caller-supplied frames into a FrameProcessor created for video, with offline
 * mode and the future filter and interpolation options turned off. Each pixel-buffer push converts
 * the buffer into FullImageData, wraps it in a FrameData and passes it on with the caller's
 * timestamp. The last timestamp pushed is what getFrameTimeNanos reports.
 */
package com.fenriro.sdk.input;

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

public class StreamInput implements IInput {
    private final FrameProcessor mFrameProcessor;
    /**
     * Stays 0 until the first push, and afterwards holds whatever timestamp the caller passed,
     * unchecked.
     */
    private long mTimestamp = 0;

    public StreamInput() {
        ProcessorConfiguration cfg = Objects.requireNonNull(ProcessorConfiguration.create());
        cfg.setUseOfflineMode(false);
        cfg.setUseFutureFilter(false);
        cfg.setUseFutureInterpolate(false);
        mFrameProcessor = Objects.requireNonNull(FrameProcessor.createVideoProcessor(cfg));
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
        return mTimestamp;
    }

    public void push(FramePixelBuffer pixelBuffer, long _timestamp) {
        push(pixelBuffer, Orientation.UP, false, _timestamp);
    }

    public void push(FramePixelBuffer pixelBuffer, Orientation orientation, boolean isMirrored, long _timestamp) {
        FramePixelBufferFormat format = pixelBuffer.getFormat();

        FullImageData.Orientation imgOrientation = CameraUtils.makeFullImageDataOrientation(orientation, isMirrored);

        FullImageData img;
        // 8-bit-per-channel buffers become one packed image and I420 buffers become three planes;
        // any other format throws before anything reaches the processor or the timestamp.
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
            throw new RuntimeException("Unknown format: " + format);
        }

        FrameData fd = Objects.requireNonNull(FrameData.create());
        fd.addFullImg(img);
        // The frame number is System.nanoTime at conversion time, separate from the caller's
        // timestamp.
        fd.addFrameNumber(System.nanoTime());
        push(fd, _timestamp); // set timestamp
    }

    public void push(FrameData frameData, long _timestamp) {
        // The frame is handed to the processor before the timestamp is recorded, so
        // getFrameTimeNanos changes only once the push has returned.
        mFrameProcessor.push(frameData);
        mTimestamp = _timestamp;
    }
}
