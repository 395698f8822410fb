// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.effect_player;

import com.fenriro.sdk.types.Touch;

import java.util.HashMap;

public interface InputManager {
    void onTouchesBegan(HashMap<Long, Touch> touches);

    void onTouchesMoved(HashMap<Long, Touch> touches);

    void onTouchesEnded(HashMap<Long, Touch> touches);

    void onTouchesCancelled(HashMap<Long, Touch> touches);
}
