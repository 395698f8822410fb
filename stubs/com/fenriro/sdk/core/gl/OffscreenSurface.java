// Stand-in for the effect engine's GL helpers: EGL and GL need a GPU and the native graphics
// driver, which a JVM under Robolectric does not have, so this plain class lets the SDK code run.
package com.fenriro.sdk.core.gl;

public class OffscreenSurface extends EglSurfaceBase {
    private final int mWidth;
    private final int mHeight;

    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        mWidth = width;
        mHeight = height;
    }
}
