/*
 * Hands out the IO and main coroutine dispatchers; each getter reads Dispatchers again on every
 * access.
 */
package com.fenriro.sdk.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the SDK's helpers switch to. */
object CoroutineDispatcherProvider {
    val IO: CoroutineDispatcher get() = Dispatchers.IO
    val Main: CoroutineDispatcher get() = Dispatchers.Main
    /**
     * Without this name, Main and main would both compile to a getMain getter and clash on the
     * JVM.
     */
    @get:JvmName("mainDispatcher")
    val main: CoroutineDispatcher get() = Dispatchers.Main
}
