package com.zalrefen.android.react.twoFactor

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.zalrefen.android.R
import com.zalrefen.android.react.converter.money.fromReadableMap
import com.zalrefen.android.react.converter.twoFactorAuthorizeWithdrawalResult.toReadableMap
import com.zalrefen.android.react.converter.twoFactorSessionConfirmNewSaltResult.toReadableMap
import com.zalrefen.domain.entities.Money
import com.zalrefen.domain.useCases.TwoFactorSession
import com.zalrefen.infra.FileSaltStorage
import com.zalrefen.infra.FileSessionIdStorage
import com.zalrefen.infra.JavaXCryptoOperations
import com.zalrefen.infra.JsonServerPublicKeyRepository
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Base64

/**
 * Hands TwoFactorSession to JavaScript as module "TwoFactorSession". Byte values cross the bridge
 * as Base64 strings; results go back through the converters, and errors reject the promise.
 * The salt and session id live in the app's files folder, the server keys come from the
 * SERVER_PUBLIC_KEYS setting.
 */
class TwoFactorSessionModule(reactApplicationContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactApplicationContext) {

    private val session = TwoFactorSession<PrivateKey, PublicKey, JavaXCryptoOperations>(
        JavaXCryptoOperations(),
        FileSaltStorage(reactApplicationContext),
        FileSessionIdStorage(reactApplicationContext),
        JsonServerPublicKeyRepository(reactApplicationContext.getString(R.string.SERVER_PUBLIC_KEYS))
    )

    private fun String.decoded(): ByteArray = Base64.getDecoder().decode(this)

    private fun settle(promise: Promise, work: () -> Any?) {
        try {
            promise.resolve(work())
        } catch (e: Exception) {
            promise.reject(e)
        }
    }

    @ReactMethod
    fun isEstablished(promise: Promise) = settle(promise) { session.isEstablished }

    @ReactMethod
    fun freshNonce(promise: Promise) = settle(promise) { Base64.getEncoder().encodeToString(session.freshNonce) }

    @ReactMethod
    fun confirmNewSalt(
        code: String,
        challenge: String,
        userId: String,
        publicKeyId: String?,
        serverSignature: String?,
        oldSalt: String?,
        promise: Promise
    ) = settle(promise) {
        session.confirmNewSalt(code, challenge.decoded(), userId, publicKeyId, serverSignature?.decoded(), oldSalt?.decoded())
            .toReadableMap()
    }

    @ReactMethod
    fun commit(sessionId: String, promise: Promise) = settle(promise) { session.commit(sessionId); null }

    @ReactMethod
    fun authorizeWithdrawal(code: String, amount: ReadableMap, account: String, challenge: String, promise: Promise) =
        settle(promise) {
            session.authorizeWithdrawal(code, Money.fromReadableMap(amount), account, challenge.decoded()).toReadableMap()
        }

    @ReactMethod
    fun reset(promise: Promise) = settle(promise) { session.reset(); null }

    override fun getName(): String {
        return "TwoFactorSession"
    }
}

class TwoFactorSessionPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return mutableListOf(TwoFactorSessionModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        return mutableListOf()
    }
}
