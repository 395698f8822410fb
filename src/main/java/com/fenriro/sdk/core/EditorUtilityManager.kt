package com.fenriro.sdk.core

/**
 * Prepares and releases the effect engine's shared resources.
 */
interface EditorUtilityManager {

    fun initialize()

    fun isInitialized(): Boolean

    fun release()
}
