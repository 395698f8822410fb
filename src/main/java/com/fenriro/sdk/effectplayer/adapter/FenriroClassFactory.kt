package com.fenriro.sdk.effectplayer.adapter

import com.fenriro.sdk.core.params.TouchParams
import com.fenriro.sdk.types.Touch

/**
 * Turns the SDK's own parameters into the effect player's types.
 */
object FenriroClassFactory {

    fun createBunubaTouch(params: TouchParams): Touch = Touch(params.x, params.y)
}
