/*
 * Converts a TwoFactorSessionConfirmNewSaltResult into a nested React Native map. The salt and
 * each signature become standard Base64 strings, and the public key becomes a child map holding
 * its x and y coordinates.
 */
package com.zalrefen.android.react.converter.twoFactorSessionConfirmNewSaltResult

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.zalrefen.domain.entities.TwoFactorSessionConfirmNewSaltResult
import java.util.Base64

fun TwoFactorSessionConfirmNewSaltResult.toReadableMap(): ReadableMap {
    val map = WritableNativeMap()
    val base64Encoder = Base64.getEncoder()
    map.putString("salt", base64Encoder.encodeToString(salt))

    val signaturesMap = WritableNativeArray()
    // Signatures keep their list order in the array handed to JavaScript, so index n on the
    // JavaScript side matches signatures[n].
    signatures.forEach { signature -> signaturesMap.pushString(base64Encoder.encodeToString(signature)) }
    map.putArray("signatures", signaturesMap)

    val publicKeyMap = WritableNativeMap()
    publicKeyMap.putString("x", base64Encoder.encodeToString(publicKey.x))
    publicKeyMap.putString("y", base64Encoder.encodeToString(publicKey.y))
    map.putMap("publicKey", publicKeyMap)

    return map
}
