// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.player;

import android.util.Log;

/**
 * Base of objects that must be closed; one that is collected unclosed is reported in the log.
 */
public class VerifyCloseable implements AutoCloseable {
    protected final String mTag;
    private volatile boolean mClosed;

    public VerifyCloseable(String tag) {
        mTag = tag;
    }

    @Override
    public void close() {
        mClosed = true;
    }

    public boolean isClosed() {
        return mClosed;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() throws Throwable {
        if (!mClosed) {
            Log.w(mTag, "Not closed before it was collected");
        }
        super.finalize();
    }
}
