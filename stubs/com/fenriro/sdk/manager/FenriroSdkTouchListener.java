// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.manager;

import android.content.Context;

import com.fenriro.sdk.effect_player.EffectPlayer;

/**
 * Would pass a view's touches to the effect player; the stand-in only holds them together.
 */
public class FenriroSdkTouchListener {
    private final Context mContext;
    private final EffectPlayer mEffectPlayer;

    public FenriroSdkTouchListener(Context context, EffectPlayer effectPlayer) {
        mContext = context;
        mEffectPlayer = effectPlayer;
    }
}
