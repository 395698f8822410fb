/*
 * Carries the new public key coordinates, the new salt, and one or two signatures.
 */
package com.zalrefen.domain.entities

class TwoFactorSessionConfirmNewSaltResult(
  val publicKey: TwoFactorECPublicKeyCoordinates,
  val salt: ByteArray,
  val signatures: Array<ByteArray>
)
