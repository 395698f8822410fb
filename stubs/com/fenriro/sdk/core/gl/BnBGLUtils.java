// Stand-in for the effect engine's GL helpers: EGL and GL need a GPU and the native graphics
// driver, which a JVM under Robolectric does not have, so this plain class lets the SDK code run.
package com.fenriro.sdk.core.gl;

public final class BnBGLUtils {
    private BnBGLUtils() {
    }

    /**
     * There is no GL error state here to read, so nothing is reported.
     */
    public static void checkGlErrorNoException(String operation) {
    }
}
