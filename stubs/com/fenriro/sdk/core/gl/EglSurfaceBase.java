// Stand-in for the effect engine's GL helpers: EGL and GL need a GPU and the native graphics
// driver, which a JVM under Robolectric does not have, so this plain class lets the SDK code run.
package com.fenriro.sdk.core.gl;

public class EglSurfaceBase {
    protected final EglCore mEglCore;

    protected EglSurfaceBase(EglCore eglCore) {
        mEglCore = eglCore;
    }

    public void makeCurrent() {
        mEglCore.mCurrent = this;
    }

    public void release() {
        if (mEglCore.mCurrent == this) {
            mEglCore.mCurrent = null;
        }
    }
}
