/*
 * Forwards debug, warning and error messages with their tag to android.util.Log, with the
 * throwable when one is given.
 */
package com.fenriro.sdk.core.ext

import android.util.Log

/**
 * The SDK's logger. Java code reaches it through INSTANCE.
 */
object SdkLogger {

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    /**
     * JvmOverloads gives Java callers an overload without the throwable.
     */
    @JvmOverloads
    fun warning(tag: String, message: String, throwable: Throwable? = null) {
        Log.w(tag, message, throwable)
    }

    @JvmOverloads
    fun error(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}
