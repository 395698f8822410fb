package com.fenriro.sdk.core

import com.fenriro.sdk.core.params.TouchParams

/**
 * Receives touches for the effect, keyed by pointer id.
 */
interface EditorInputManager {

    fun onTouchesBegan(touches: HashMap<Long, TouchParams>)

    fun onTouchesMoved(touches: HashMap<Long, TouchParams>)

    fun onTouchesEnded(touches: HashMap<Long, TouchParams>)

    fun onTouchesCancelled(touches: HashMap<Long, TouchParams>)
}
