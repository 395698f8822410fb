// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.player.render_thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The thread that the player draws on: draws and other tasks run in the order they are sent.
 */
public class RenderThread extends HandlerThread {
    private RenderHandler mHandler;

    public RenderThread() {
        super("RenderThread");
    }

    public RenderHandler startAndGetHandler() {
        start();
        mHandler = new RenderHandler(getLooper());
        return mHandler;
    }

    public RenderHandler getHandler() {
        return mHandler;
    }

    public static class RenderHandler extends Handler {
        RenderHandler(Looper looper) {
            super(looper);
        }

        public void sendRunnable(Runnable runnable) {
            post(runnable);
        }

        public void sendDraw(Runnable draw) {
            post(draw);
        }

        /**
         * Tasks already sent still run; the thread ends after them.
         */
        public void sendShutdown() {
            getLooper().quitSafely();
        }
    }
}
