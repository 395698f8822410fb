/*
 * Abstracts the elliptic-curve operations of the two-factor flow over generic key types. A private
 * key is derived from a code and a salt, its public key and coordinates are derived from that
 * private key, and messages are then signed or verified.
 */
package com.zalrefen.domain.boundaries

import com.zalrefen.domain.entities.TwoFactorECPublicKeyCoordinates
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.InvalidParameterSpecException

interface TwoFactorCryptoOperations<PrivateKey, PublicKey> {
    fun generateRandomData(): ByteArray
    @Throws(IOException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class, InvalidParameterSpecException::class)
    fun derivePrivateKeyFrom(code: String, salt: ByteArray): PrivateKey
    @Throws(NoSuchAlgorithmException::class, NoSuchProviderException::class, InvalidKeySpecException::class)
    fun createPublicKeyFrom(privateKey: PrivateKey): PublicKey
    /**
     * These coordinates are what the salt-confirmation converter encodes as the Base64 x and y
     * fields.
     */
    fun getCoordinatesFrom(publicKey: PublicKey): TwoFactorECPublicKeyCoordinates
    @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, SignatureException::class)
    fun sign(message: ByteArray, privateKey: PrivateKey): ByteArray
    @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, SignatureException::class)
    fun verifySignature(signature: ByteArray, message: ByteArray, publicKey: ByteArray) : Boolean
}
