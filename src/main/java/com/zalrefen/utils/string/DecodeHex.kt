/*
 * Parses even-length hex text, optionally 0x-prefixed, into bytes, two characters per byte.
 */
package com.zalrefen.utils.string

fun String.toByteArrayAsHex(): ByteArray {
  check(this.length % 2 == 0) {
    "Not a valid hex string"
  }

  val string = if (this.startsWith("0x")) this.substring(2) else this

  return string
    .chunked(2)
    .map { it.toInt(16).toByte() }
    .toByteArray()
}
