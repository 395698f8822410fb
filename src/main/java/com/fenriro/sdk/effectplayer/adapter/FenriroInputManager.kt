/*
 * Forwards editor touch callbacks to an InputManager. Each TouchParams is converted to a Touch
 * through FenriroClassFactory, and the touch ids are kept as map keys. When inputManager is null,
 * each callback does nothing, and because the safe call skips evaluating its argument, no
 * conversion happens either.
 */
package com.fenriro.sdk.effectplayer.adapter

import com.fenriro.sdk.core.EditorInputManager
import com.fenriro.sdk.core.params.TouchParams
import com.fenriro.sdk.effect_player.InputManager
import com.fenriro.sdk.types.Touch

class FenriroInputManager(
    private val inputManager: InputManager?
) : EditorInputManager {

    override fun onTouchesBegan(touches: HashMap<Long, TouchParams>) {
        inputManager?.onTouchesBegan(asFenriroTouchesMap(touches))
    }

    override fun onTouchesMoved(touches: HashMap<Long, TouchParams>) {
        inputManager?.onTouchesMoved(asFenriroTouchesMap(touches))
    }

    override fun onTouchesEnded(touches: HashMap<Long, TouchParams>) {
        inputManager?.onTouchesEnded(asFenriroTouchesMap(touches))
    }

    override fun onTouchesCancelled(touches: HashMap<Long, TouchParams>) {
        inputManager?.onTouchesCancelled(asFenriroTouchesMap(touches))
    }

    /**
     * Builds a new HashMap and leaves the caller's map unchanged.
     */
    private fun asFenriroTouchesMap(touches: HashMap<Long, TouchParams>): HashMap<Long, Touch> =
        touches.map { it.key to FenriroClassFactory.createBunubaTouch(it.value) }.toMap(hashMapOf())
}
