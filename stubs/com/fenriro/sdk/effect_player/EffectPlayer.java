// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.effect_player;

import com.fenriro.sdk.scene.RenderBackendType;
import com.fenriro.sdk.types.FrameData;

/**
 * Keeps the playback state, the surface size and the frame processor. A draw takes the given
 * frame (or the last one) and reports the time it took; nothing is painted.
 */
public class EffectPlayer {
    private static RenderBackendType sRenderBackend = RenderBackendType.OPENGL;

    private final EffectManager mEffectManager;
    private volatile EffectPlayerPlaybackState mState = EffectPlayerPlaybackState.STOPPED;
    private FrameProcessor mFrameProcessor;
    private FrameData mLastFrame;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private EffectPlayer(EffectPlayerConfiguration configuration) {
        mEffectManager = new EffectManager(configuration.mWidth, configuration.mHeight);
    }

    public static void setRenderBackend(RenderBackendType type) {
        sRenderBackend = type;
    }

    public static EffectPlayer create(EffectPlayerConfiguration configuration) {
        return new EffectPlayer(configuration);
    }

    public EffectManager effectManager() {
        return mEffectManager;
    }

    public void setFrameProcessor(FrameProcessor frameProcessor) {
        mFrameProcessor = frameProcessor;
    }

    public void surfaceCreated(int width, int height) {
        surfaceChanged(width, height);
    }

    public void surfaceChanged(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    public void surfaceDestroyed() {
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
    }

    public int getSurfaceWidth() {
        return mSurfaceWidth;
    }

    public int getSurfaceHeight() {
        return mSurfaceHeight;
    }

    public EffectPlayerPlaybackState getPlaybackState() {
        return mState;
    }

    public void playbackPlay() {
        mState = EffectPlayerPlaybackState.ACTIVE;
    }

    public void playbackPause() {
        mState = EffectPlayerPlaybackState.PAUSED;
    }

    public void playbackStop() {
        mState = EffectPlayerPlaybackState.STOPPED;
    }

    /**
     * Returns the draw time in nanoseconds, or -1 when there is no frame to draw yet or playback
     * is not active.
     */
    public long drawWithExternalFrameData(FrameData frameData) {
        final long start = System.nanoTime();
        if (frameData != null) {
            mLastFrame = frameData;
        }
        if (mLastFrame == null || mState != EffectPlayerPlaybackState.ACTIVE) {
            return -1;
        }
        return System.nanoTime() - start;
    }
}
