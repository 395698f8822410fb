/*
 * Turns a TwoFactorAuthorizeWithdrawalResult into a React Native map for JavaScript, passing the
 * session id through unchanged and the signature bytes as a Base64 string.
 */
package com.zalrefen.android.react.converter.twoFactorAuthorizeWithdrawalResult

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.zalrefen.domain.entities.TwoFactorAuthorizeWithdrawalResult
import com.zalrefen.utils.byteArray.toBase64String

fun TwoFactorAuthorizeWithdrawalResult.toReadableMap(): ReadableMap {
    val map = WritableNativeMap()
    map.putString("sessionId", sessionId)
    map.putString("signature", signature.toBase64String())
    return map
}
