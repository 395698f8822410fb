package com.fenriro.sdk.arcloud.ext

/** A downloaded effect archive could not be unpacked. */
class UnpackFileException(cause: Throwable? = null) : Exception(cause)
