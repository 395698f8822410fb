package com.fenriro.android.sdk.camera;

import android.util.Size;

import java.util.Comparator;

/**
 * The Camera2 camera; here only its size order.
 */
final class Camera2 {

    /**
     * Orders sizes by area.
     */
    static final Comparator<Size> comparator =
            (a, b) -> Long.compare((long) a.getWidth() * a.getHeight(), (long) b.getWidth() * b.getHeight());

    private Camera2() {
    }
}
