// Stand-in for the effect engine's GL helpers: EGL and GL need a GPU and the native graphics
// driver, which a JVM under Robolectric does not have, so this plain class lets the SDK code run.
package com.fenriro.sdk.core.gl;

import android.opengl.EGLContext;

/**
 * An EGL display and context; the stand-in only tracks which surface is current.
 */
public class EglCore {
    private final EGLContext mSharedContext;
    private final int mFlags;
    EglSurfaceBase mCurrent;
    private boolean mReleased;

    public EglCore(EGLContext sharedContext, int flags) {
        mSharedContext = sharedContext;
        mFlags = flags;
    }

    public void makeNothingCurrent() {
        mCurrent = null;
    }

    public void release() {
        mCurrent = null;
        mReleased = true;
    }
}
