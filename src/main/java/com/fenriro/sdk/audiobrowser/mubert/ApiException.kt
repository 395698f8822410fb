package com.fenriro.sdk.audiobrowser.mubert

/**
 * An HTTP error answered by a music service.
 */
class ApiException(val code: Int, message: String?) : Exception(message)
