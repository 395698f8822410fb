/*
 * Runs a short-lived worker thread that creates an offscreen GL context only to read the GL
 * renderer string, then tears the context down. startAndGetRenderer starts the thread if needed
 * and waits for it. It then posts a message whose handling shuts the thread down, and returns the
 * string that preRunInit stored in mRenderer.
 */
package com.fenriro.sdk.core;

import android.opengl.GLES30;
import android.os.Message;

import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.gl.EglCore;
import com.fenriro.sdk.core.gl.EglSurfaceBase;
import com.fenriro.sdk.core.gl.OffscreenSurface;
import com.fenriro.sdk.core.threads.BaseWorkThread;
import com.fenriro.sdk.core.threads.WeakHandler;

public class RendererDetectThread extends BaseWorkThread<RendererDetectThread.GLHandler> {

    private EglCore mEglCore;
    private EglSurfaceBase mSurface;
    /**
     * Starts empty and is filled on the worker thread in preRunInit.
     */
    private String mRenderer = "";

    public RendererDetectThread() {
        super("GLDetectThread");
    }

    @Override
    protected GLHandler constructHandler() {
        return new GLHandler(this);
    }

    public String startAndGetRenderer() {
        if (!mReady) {
            super.start();
            waitUntilReady();
        }
        // The renderer string is returned right after posting, without waiting for the shutdown to
        // finish.
        mHandler.sendEmptyMessage(0);
        return mRenderer;
    }

    @Override
    protected void preRunInit() {
        mEglCore = new EglCore(null, 2);
        // A 128x128 offscreen surface gives the context something to be current on, since
        // glGetString needs a current context.
        mSurface = new OffscreenSurface(mEglCore, 128, 128);
        mSurface.makeCurrent();
        mRenderer = GLES30.glGetString(GLES30.GL_RENDERER);
        BnBGLUtils.checkGlErrorNoException("Create GL Context Thread = " + getName());
    }

    @Override
    protected void postRunClear() {
        // Fields are copied to locals first. The context is unbound before the surface is
        // released, and the core is released last.
        EglCore eglCore = mEglCore;
        EglSurfaceBase surfaceBase = mSurface;
        if (eglCore != null) {
            eglCore.makeNothingCurrent();
        }
        if (surfaceBase != null) {
            surfaceBase.release();
        }
        if (eglCore != null) {
            eglCore.release();
        }
        mEglCore = null;
        mSurface = null;
    }

    static class GLHandler extends WeakHandler<RendererDetectThread> {

        GLHandler(RendererDetectThread owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // Does nothing when getThread returns null; otherwise any message shuts the owner
            // down.
            RendererDetectThread owner = getThread();
            if (owner != null)
                owner.shutdown();
        }
    }
}
