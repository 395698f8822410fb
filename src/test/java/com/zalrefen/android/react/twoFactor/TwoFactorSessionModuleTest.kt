package com.zalrefen.android.react.twoFactor

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import com.zalrefen.infra.JavaXCryptoOperations
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TwoFactorSessionModuleTest {
  private val js = JsSide(RuntimeEnvironment.getApplication() as MainApplication)
  private val module = js.modules.getValue("TwoFactorSession") as TwoFactorSessionModule
  private val crypto = JavaXCryptoOperations()
  private val base64 = Base64.getEncoder()
  private fun String.decoded() = Base64.getDecoder().decode(this)

  @Test
  fun establishThenAuthorizeWithdrawal() {
    assertEquals(listOf(false), js.promised { module.isEstablished(it) })
    val challenge = base64.encodeToString(ByteArray(16) { it.toByte() })
    val confirmed = js.promised { module.confirmNewSalt("1234", challenge, "user", null, null, null, it) }.single() as ReadableMap
    val key = confirmed.getMap("publicKey")!!
    val publicKey = key.getString("x")!!.decoded() + key.getString("y")!!.decoded()
    js.promised { module.commit("session-1", it) }
    assertEquals(listOf(true), js.promised { module.isEstablished(it) })

    val amount = JavaOnlyMap.of("scaled", "1050", "currency", "EUR")
    val result = js.promised { module.authorizeWithdrawal("1234", amount, "account", challenge, it) }.single() as ReadableMap
    assertEquals("session-1", result.getString("sessionId"))
    val message = "EUR".toByteArray() + "1050".toByteArray() + "account".toByteArray() + challenge.decoded()
    assertTrue(crypto.verifySignature(result.getString("signature")!!.decoded(), message, publicKey))

    js.promised { module.reset(it) }
    assertEquals(listOf(false), js.promised { module.isEstablished(it) })
  }

  @Test
  fun serverSignatureByAnotherKeyIsRefused() {
    val nonce = (js.promised { module.freshNonce(it) }.single() as String).decoded()
    val oldSalt = crypto.generateRandomData()
    val byOtherKey = crypto.sign(oldSalt + nonce + "user".toByteArray(), crypto.derivePrivateKeyFrom("other", oldSalt))
    val answer = js.promised {
      module.confirmNewSalt("1234", "AAAA", "user", "default", base64.encodeToString(byOtherKey), base64.encodeToString(oldSalt), it)
    }
    assertEquals("rejected", answer.first())
    assertEquals("Failed to verify server signature", (answer[1] as ReadableMap).getString("message"))
  }
}
