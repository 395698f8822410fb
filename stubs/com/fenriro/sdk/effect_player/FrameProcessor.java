// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.effect_player;

import com.fenriro.sdk.types.FrameData;

/**
 * Holds the latest pushed frame until the renderer pops it; a newer push replaces an unpopped
 * frame.
 */
public class FrameProcessor {
    private final ProcessorConfiguration mConfiguration;
    private FrameData mPending;

    private FrameProcessor(ProcessorConfiguration configuration) {
        mConfiguration = configuration;
    }

    public static FrameProcessor createPhotoProcessor(ProcessorConfiguration configuration) {
        return new FrameProcessor(configuration);
    }

    public static FrameProcessor createVideoProcessor(ProcessorConfiguration configuration) {
        return new FrameProcessor(configuration);
    }

    public synchronized void push(FrameData frameData) {
        mPending = frameData;
    }

    public synchronized ProcessedFrame pop() {
        final FrameData frameData = mPending;
        mPending = null;
        return new ProcessedFrame(frameData);
    }
}
