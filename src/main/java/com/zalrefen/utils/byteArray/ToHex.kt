/*
 * Encodes byte arrays as lowercase two-digit hex or standard Base64 text.
 */
package com.zalrefen.utils.byteArray

import java.util.Base64

fun ByteArray.toHex(): String {
    return this.joinToString("") { "%02x".format(it) }
}

fun ByteArray.toBase64String() : String  {
    return Base64.getEncoder().encodeToString(this)
}
