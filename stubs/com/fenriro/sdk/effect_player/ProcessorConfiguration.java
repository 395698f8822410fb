// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.effect_player;

/**
 * Frame processor options; the stand-in keeps them but processes every frame the same way.
 */
public class ProcessorConfiguration {
    boolean mUseFutureFilter = true;
    boolean mUseOfflineMode = false;
    boolean mUseFutureInterpolate = true;

    public static ProcessorConfiguration create() {
        return new ProcessorConfiguration();
    }

    public void setUseFutureFilter(boolean value) {
        mUseFutureFilter = value;
    }

    public void setUseOfflineMode(boolean value) {
        mUseOfflineMode = value;
    }

    public void setUseFutureInterpolate(boolean value) {
        mUseFutureInterpolate = value;
    }
}
