// Stand-in for the effect engine's thread helpers, which ship with the native effect player that
// cannot be had here; this plain class does the same job with android.os.Looper and Handler.
package com.fenriro.sdk.core.threads;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * A handler on the calling thread's looper that holds its owner weakly.
 */
public class WeakHandler<T> extends Handler {
    private final WeakReference<T> mOwner;

    public WeakHandler(T owner) {
        mOwner = new WeakReference<>(owner);
    }

    public T getThread() {
        return mOwner.get();
    }
}
