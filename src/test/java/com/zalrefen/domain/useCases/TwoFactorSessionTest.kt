package com.zalrefen.domain.useCases

import com.zalrefen.domain.entities.Money
import com.zalrefen.domain.entities.TwoFactorServerPublicKey
import com.zalrefen.infra.FileSaltStorage
import com.zalrefen.infra.FileSessionIdStorage
import com.zalrefen.infra.JavaXCryptoOperations
import com.zalrefen.infra.JsonServerPublicKeyRepository
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TwoFactorSessionTest {
  private val crypto = JavaXCryptoOperations()
  private val context = RuntimeEnvironment.getApplication()

  /** A server key pair made the way the app makes its own: the JSON setting holds x || y. */
  private val serverKey: PrivateKey = crypto.derivePrivateKeyFrom("server", crypto.generateRandomData())
  private val serverKeyJson = crypto.getCoordinatesFrom(crypto.createPublicKeyFrom(serverKey)).let {
    """[{"id":"server-1","base64":"${Base64.getEncoder().encodeToString(it.x + it.y)}"}]"""
  }

  private fun session() = TwoFactorSession<PrivateKey, PublicKey, JavaXCryptoOperations>(
    crypto, FileSaltStorage(context), FileSessionIdStorage(context), JsonServerPublicKeyRepository(serverKeyJson)
  )

  @Test
  fun establishThenAuthorizeWithdrawal() {
    val session = session()
    assertFalse(session.isEstablished)
    val challenge = crypto.generateRandomData()
    val confirmed = session.confirmNewSalt("1234", challenge, "user", null, null, null)
    session.commit("session-1")
    assertTrue(session.isEstablished)
    val publicKey = confirmed.publicKey.x + confirmed.publicKey.y
    assertTrue(crypto.verifySignature(confirmed.signatures.single(), confirmed.salt + challenge, publicKey))

    val withdrawalChallenge = crypto.generateRandomData()
    val result = session().authorizeWithdrawal("1234", Money("EUR", "1050"), "account", withdrawalChallenge)
    assertEquals("session-1", result.sessionId)
    val message = "EUR".toByteArray() + "1050".toByteArray() + "account".toByteArray() + withdrawalChallenge
    assertTrue(crypto.verifySignature(result.signature, message, publicKey))
    assertFalse(crypto.verifySignature(result.signature, message, crypto.getCoordinatesFrom(crypto.createPublicKeyFrom(serverKey)).let { it.x + it.y }))

    session.reset()
    assertFalse(session.isEstablished)
    assertThrows(SessionNotFoundException::class.java) {
      session.authorizeWithdrawal("1234", Money("EUR", "1"), "account", withdrawalChallenge)
    }
  }

  @Test
  fun renewingSaltChecksTheServerSignature() {
    val session = session()
    val oldSalt = crypto.generateRandomData()
    // No nonce handed out yet: there is nothing the server could have signed.
    assertThrows(NonceNotFoundException::class.java) {
      session.confirmNewSalt("1234", ByteArray(4), "user", "server-1", ByteArray(64), oldSalt)
    }
    val nonce = session.freshNonce
    val byOtherKey = crypto.sign(oldSalt + nonce + "user".toByteArray(), crypto.derivePrivateKeyFrom("other", oldSalt))
    val refused = assertThrows(Exception::class.java) {
      session.confirmNewSalt("1234", ByteArray(4), "user", "server-1", byOtherKey, oldSalt)
    }
    assertEquals("Failed to verify server signature", refused.message)

    val byServer = crypto.sign(oldSalt + nonce + "user".toByteArray(), serverKey)
    val challenge = ByteArray(4)
    val renewed = session.confirmNewSalt("1234", challenge, "user", "server-1", byServer, oldSalt)
    assertEquals(2, renewed.signatures.size)
    val oldPublicKey = crypto.getCoordinatesFrom(crypto.createPublicKeyFrom(crypto.derivePrivateKeyFrom("1234", oldSalt)))
    assertTrue(crypto.verifySignature(renewed.signatures[0], oldSalt + challenge, oldPublicKey.x + oldPublicKey.y))
    assertTrue(crypto.verifySignature(renewed.signatures[1], renewed.signatures[0] + renewed.salt + challenge,
      renewed.publicKey.x + renewed.publicKey.y))
    assertThrows(SaltNotFoundException::class.java) { session().commit("no salt confirmed") }
  }

}
