package com.fenriro.sdk.arcloud.data.source

/** The AR cloud has no such effect. */
class EffectNotFoundException : Exception()

/** The AR cloud failed to answer. */
class EffectsServerException(cause: Throwable? = null) : Exception(cause)

/** The mask isn't available in the AR cloud. */
class MaskNotFoundException : Exception()

/** No room left on the device for the effect's files. */
class NotEnoughDiskSpaceException : Exception()
