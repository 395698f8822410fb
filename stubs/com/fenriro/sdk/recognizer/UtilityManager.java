// Stand-in for the native effect player: the real engine is a native library that cannot be had
// here, so this plain Java class lets the SDK code that calls it compile and run.
package com.fenriro.sdk.recognizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the resource paths the engine would read its models from; the token unlocks nothing here.
 */
public final class UtilityManager {
    private static volatile List<String> sResourcePaths = Collections.emptyList();

    private UtilityManager() {
    }

    public static void initialize(List<String> resourcePaths, String token) {
        sResourcePaths = new ArrayList<>(resourcePaths);
    }

    public static void release() {
        sResourcePaths = Collections.emptyList();
    }

    public static List<String> getResourcePaths() {
        return sResourcePaths;
    }
}
