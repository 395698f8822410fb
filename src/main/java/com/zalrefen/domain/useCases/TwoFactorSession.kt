/*
 * Manages a two-factor session whose signing key is derived again from a user code and a salt
 * whenever it is needed, so this class never stores a private key. A caller reads freshNonce
 * first. confirmNewSalt then creates a new salt and signs with the new key. If the server vouches
 * for an old salt, it first signs with the old key as well. commit persists that salt together
 * with the session id. authorizeWithdrawal derives the key from the stored salt to sign withdrawal
 * details, and reset clears both stores.
 */
package com.zalrefen.domain.useCases

import com.zalrefen.domain.boundaries.SaltStorage
import com.zalrefen.domain.boundaries.SessionIdStorage
import com.zalrefen.domain.boundaries.TwoFactorCryptoOperations
import com.zalrefen.domain.boundaries.TwoFactorServerPublicKeyRepository
import com.zalrefen.domain.entities.Money
import com.zalrefen.domain.entities.TwoFactorAuthorizeWithdrawalResult
import com.zalrefen.domain.entities.TwoFactorSessionConfirmNewSaltResult

import java.util.Base64

class TwoFactorSession<ActualPrivateKey, ActualPublicKey, ActualTwoFactorCryptoOperations : TwoFactorCryptoOperations<ActualPrivateKey, ActualPublicKey>>(
  private val twoFactorCryptoOperations: ActualTwoFactorCryptoOperations,
  private val saltStorage: SaltStorage,
  private val sessionIdStorage: SessionIdStorage,
  private val serverPublicKeysRepository: TwoFactorServerPublicKeyRepository
) {
  /**
   * Set by freshNonce and read by verifyOldSalt; it lives only in memory, so verification needs
   * freshNonce to have been read on this same instance.
   */
  private var currentNonce: ByteArray? = null
  /**
   * Salt from the last confirmNewSalt, held until commit persists it.
   */
  private var currentSalt: ByteArray? = null

  val isEstablished: Boolean
    get() {
      // The session counts as established only when both a salt and a session id are stored.
      saltStorage.read() ?: return false
      return sessionIdStorage.read() != null
    }

  val freshNonce: ByteArray
    get() {
      val nonce = twoFactorCryptoOperations.generateRandomData()

      currentNonce = nonce
      return nonce
    }

  /**
   * Returns one signature on a fresh setup and two when publicKeyId, serverSignature and oldSalt
   * are all given; if any of those is null, the old salt is ignored without error.
   */
  fun confirmNewSalt(
    code: String,
    challenge: ByteArray,
    userId: String,
    publicKeyId: String?,
    serverSignature: ByteArray?,
    oldSalt: ByteArray?
  ): TwoFactorSessionConfirmNewSaltResult {
    val signatures = ArrayList<ByteArray>()

    if (publicKeyId != null && serverSignature != null && oldSalt != null) {
      if (!verifyOldSalt(serverSignature, publicKeyId, oldSalt, userId)) {
        throw Exception("Failed to verify server signature")
      }

      val oldKey = twoFactorCryptoOperations.derivePrivateKeyFrom(code, oldSalt)

      // Proves knowledge of the code under the old salt by signing the old salt followed by the
      // challenge.
      val signature = twoFactorCryptoOperations.sign(oldSalt + challenge, oldKey)
      signatures.add(signature)
    }

    val salt = twoFactorCryptoOperations.generateRandomData()
    val key = twoFactorCryptoOperations.derivePrivateKeyFrom(code, salt)
    val publicKey = twoFactorCryptoOperations.createPublicKeyFrom(key)
    val ecKeyCoordinates = twoFactorCryptoOperations.getCoordinatesFrom(publicKey)
    // Chain the new salt to the signature made with the old key, if there is one
    val message = if (signatures.size > 0) {
      (signatures[0] + salt) + challenge
    } else {
      salt + challenge
    }
    // With old signature S, new salt N and challenge C, the signed message is S+N+C; without an
    // old salt it is N+C.
    val signature = twoFactorCryptoOperations.sign(message, key)
    signatures.add(signature)

    // Nothing is persisted here; the new salt takes effect only after commit.
    currentSalt = salt

    return TwoFactorSessionConfirmNewSaltResult(ecKeyCoordinates, salt, signatures.toTypedArray())
  }

  /**
   * Must follow confirmNewSalt on this instance; the salt is saved before the session id.
   */
  fun commit(sessionId: String) {
    val currentSalt = currentSalt ?: throw SaltNotFoundException()

    saltStorage.save(currentSalt)
    sessionIdStorage.save(sessionId)
  }

  fun reset() {
    saltStorage.clear()
    sessionIdStorage.clear()
  }

  /**
   * Derives the key from the code and the stored salt on every call, so no key is kept between
   * calls.
   */
  fun authorizeWithdrawal(
    code: String,
    amount: Money,
    account: String,
    challenge: ByteArray
  ): TwoFactorAuthorizeWithdrawalResult {
    val sessionId = sessionIdStorage.read() ?: throw SessionNotFoundException()
    val salt = saltStorage.read() ?: throw SaltNotFoundException()
    val key = twoFactorCryptoOperations.derivePrivateKeyFrom(code, salt)
    // The fields are joined as UTF-8 bytes with no separators, in the order currency, value,
    // account, challenge.
    val message = amount.currency.toByteArray() + amount.value.toByteArray() + account.toByteArray() + challenge
    val signature = twoFactorCryptoOperations.sign(message, key)

    return TwoFactorAuthorizeWithdrawalResult(sessionId, signature)
  }

  private fun verifyOldSalt(
      serverSignature: ByteArray,
      publicKeyId: String,
      salt: ByteArray,
      userId: String
  ): Boolean {
    val nonce = currentNonce ?: throw NonceNotFoundException()

    // Uses the first key whose id matches; an unknown id throws instead of returning false.
    val publicKey =
        serverPublicKeysRepository.serverPublicKeys.firstOrNull { it.id == publicKeyId }
            ?: throw Exception("Corresponding server key cannot be found")
    val decodedPublicKey = Base64.getDecoder().decode(publicKey.base64)

    // Verifies a signature over the old salt, then the nonce, then the UTF-8 user id bytes, joined
    // together.
    val message = salt + nonce + userId.toByteArray()
    return twoFactorCryptoOperations.verifySignature(serverSignature, message, decodedPublicKey)
  }
}
