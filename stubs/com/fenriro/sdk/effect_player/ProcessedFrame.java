// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.effect_player;

import com.fenriro.sdk.types.FrameData;

/**
 * What FrameProcessor.pop gives: the frame to draw, or null when none is waiting.
 */
public class ProcessedFrame {
    private final FrameData mFrameData;

    ProcessedFrame(FrameData frameData) {
        mFrameData = frameData;
    }

    public FrameData getFrameData() {
        return mFrameData;
    }
}
