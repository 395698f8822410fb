package com.zalrefen.domain.entities

/**
 * Affine x and y of an EC public key, each as a fixed-length unsigned big-endian array.
 */
class TwoFactorECPublicKeyCoordinates(val x: ByteArray, val y: ByteArray)
