// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.effect_player;

import com.fenriro.sdk.types.Size;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads effects by path and reports each activation to the listeners. Loading is immediate, so
 * loadAsync activates the effect before it returns.
 */
public class EffectManager {
    private final CopyOnWriteArrayList<EffectActivatedListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile Effect mCurrent;
    private volatile Size mEffectSize;
    private volatile float mEffectVolume = 1f;

    EffectManager(int width, int height) {
        mEffectSize = new Size(width, height);
    }

    public Size effectSize() {
        return mEffectSize;
    }

    public void setEffectSize(int width, int height) {
        mEffectSize = new Size(width, height);
    }

    public Effect load(String path) {
        mCurrent = new Effect(path);
        for (EffectActivatedListener listener : mListeners) {
            listener.onEffectActivated(path);
        }
        return mCurrent;
    }

    public Effect loadAsync(String path) {
        return load(path);
    }

    public Effect current() {
        return mCurrent;
    }

    public void addEffectActivatedListener(EffectActivatedListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeEffectActivatedListener(EffectActivatedListener listener) {
        mListeners.remove(listener);
    }

    public void setEffectVolume(float volume) {
        mEffectVolume = volume;
    }
}
