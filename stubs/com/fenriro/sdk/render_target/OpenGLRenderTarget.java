// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.render_target;

import android.util.Size;

import com.fenriro.sdk.effect_player.EffectPlayer;

/**
 * The surface the effect player draws into. resize() takes the player's current surface size.
 */
public class OpenGLRenderTarget implements IRenderTarget {
    private final EffectPlayer mEffectPlayer;
    private Size mSize;
    private long mFrameTimeNanos;
    private boolean mDestroyed;

    public OpenGLRenderTarget(EffectPlayer effectPlayer, Size size) {
        mEffectPlayer = effectPlayer;
        mSize = size;
    }

    @Override
    public void activate() {
        if (mDestroyed) {
            throw new IllegalStateException("Render target is destroyed");
        }
    }

    @Override
    public void setFrameTimeNanos(long frameTimeNanos) {
        mFrameTimeNanos = frameTimeNanos;
    }

    @Override
    public void resize() {
        mSize = new Size(mEffectPlayer.getSurfaceWidth(), mEffectPlayer.getSurfaceHeight());
    }

    @Override
    public void destroy() {
        mDestroyed = true;
    }

    public Size getSize() {
        return mSize;
    }

    public long getFrameTimeNanos() {
        return mFrameTimeNanos;
    }
}
