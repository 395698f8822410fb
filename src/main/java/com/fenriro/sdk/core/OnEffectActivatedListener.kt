/*
 * Receives the path of an effect once it has been activated.
 */
package com.fenriro.sdk.core

interface OnEffectActivatedListener {

    fun onEffectActivated(path: String)
}
