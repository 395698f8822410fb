/*
 * Reads and writes BigInteger values as unsigned big-endian bytes, as EC coordinates and
 * signature integers travel.
 */
package com.zalrefen.utils.bigInteger

import java.math.BigInteger

/**
 * The bytes as an unsigned big-endian number, so a leading 1 bit never makes it negative.
 */
fun BigInteger(bytes: ByteArray): BigInteger = BigInteger(1, bytes)

/**
 * Exactly size bytes, big-endian: the sign byte is dropped and short values are zero-padded.
 */
fun BigInteger.toUnsignedRepresentation(size: Int): ByteArray {
    val bytes = toByteArray()
    val unsigned = if (bytes.size > 1 && bytes[0] == 0.toByte()) bytes.copyOfRange(1, bytes.size) else bytes
    return ByteArray(size - unsigned.size) + unsigned
}
