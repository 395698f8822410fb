// Stand-in for the effect engine's thread helpers, which ship with the native effect player that
// cannot be had here; this plain class does the same job with android.os.Looper and Handler.
package com.fenriro.sdk.core.threads;

import android.os.Handler;
import android.os.Looper;

/**
 * A looper thread: preRunInit runs on it first, then its handler is made and the thread is ready;
 * after shutdown() the loop ends and postRunClear runs.
 */
public abstract class BaseWorkThread<H extends Handler> extends Thread {
    private final Object mLock = new Object();
    protected volatile H mHandler;
    protected volatile boolean mReady;

    protected BaseWorkThread(String name) {
        super(name);
    }

    protected abstract H constructHandler();

    protected void preRunInit() {
    }

    protected void postRunClear() {
    }

    @Override
    public void run() {
        Looper.prepare();
        preRunInit();
        mHandler = constructHandler();
        synchronized (mLock) {
            mReady = true;
            mLock.notifyAll();
        }
        Looper.loop();
        postRunClear();
        synchronized (mLock) {
            mReady = false;
        }
    }

    public void waitUntilReady() {
        synchronized (mLock) {
            while (!mReady) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Ends the loop; called on this thread.
     */
    public void shutdown() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }
    }
}
