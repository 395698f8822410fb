package com.fenriro.sdk.core

/**
 * The effect engine's utility manager, initialized before effects are used in the editor.
 */
interface EditorUtilityManager {

    fun initialize()

    fun isInitialized(): Boolean

    fun release()
}
