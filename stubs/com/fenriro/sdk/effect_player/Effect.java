// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.effect_player;

/**
 * A loaded effect, named by its url (the path it was loaded from).
 */
public class Effect {
    private final String mUrl;

    Effect(String url) {
        mUrl = url;
    }

    public String url() {
        return mUrl;
    }

    /**
     * The stand-in has no script engine: the callback gets null.
     */
    public void evalJs(String script, JsCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
