package com.fenriro.sdk.arcloud.data.source.remote

/**
 * Throws the exception that stands for a missing network connection.
 */
interface NetworkExceptionProvider {

    fun throwException(): Nothing
}
