/*
 * Provides the secp256r1 operations for a two-factor scheme: random 32-byte data, a private key
 * derived from a code and salt with PBKDF2, its public key, and SHA256withECDSA signing and
 * checking. The JCA works with DER signatures and key objects, while callers exchange raw bytes, r
 * then s for signatures and X then Y for public keys. sign and verifySignature convert between the
 * two forms.
 */
package com.zalrefen.infra

import android.util.Log

import com.zalrefen.domain.boundaries.TwoFactorCryptoOperations
import com.zalrefen.domain.entities.TwoFactorECPublicKeyCoordinates
import com.zalrefen.utils.bigInteger.BigInteger
import com.zalrefen.utils.bigInteger.toUnsignedRepresentation

import java.io.ByteArrayOutputStream
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.Signature
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPrivateKeySpec

import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

import org.spongycastle.asn1.ASN1EncodableVector
import org.spongycastle.asn1.ASN1Integer
import org.spongycastle.asn1.ASN1InputStream
import org.spongycastle.asn1.ASN1OutputStream
import org.spongycastle.asn1.ASN1Sequence
import org.spongycastle.asn1.DERSequence
import org.spongycastle.jce.ECNamedCurveTable
import org.spongycastle.jce.provider.BouncyCastleProvider
import org.spongycastle.jce.spec.ECPublicKeySpec

class JavaXCryptoOperations : TwoFactorCryptoOperations<PrivateKey, PublicKey> {

    /**
     * Registers the spongycastle provider that createPublicKeyFrom requests by the name "SC";
     * registering it again is ignored.
     */
    init {
        Security.addProvider(BouncyCastleProvider())
    }

    override fun generateRandomData(): ByteArray {
        val bytes = ByteArray(size = 32)
        SecureRandom().nextBytes(bytes)
        return bytes
    }

    override fun derivePrivateKeyFrom(
        code: String,
        salt: ByteArray
    ): PrivateKey {
        return derivePrivateKeyUsingKeyFactoryFrom(code, salt)
    }

    /**
     * Multiplies the curve generator by the private scalar to get the public point Q = s·G; a
     * non-EC key fails the cast with ClassCastException.
     */
    override fun createPublicKeyFrom(privateKey: PrivateKey): PublicKey {
        val keyFactory = KeyFactory.getInstance("EC", "SC")
        val ecSpec = ECNamedCurveTable.getParameterSpec(P256_CURVE_NAME)
        val s = (privateKey as ECPrivateKey).s
        val q = ecSpec.g.multiply(s)
        return keyFactory.generatePublic(ECPublicKeySpec(q, ecSpec))
    }

    override fun sign(
        message: ByteArray,
        privateKey: PrivateKey
    ): ByteArray {
        val signature = Signature.getInstance(SIGNATURE_AGL_NAME).apply {
            initSign(privateKey)
            update(message)
        }
        // The JCA returns a DER SEQUENCE of two signed INTEGERs whose lengths vary, for example 33
        // bytes when a set high bit forces a leading zero.
        val sign = signature.sign()
        // Convert the DER-encoded signature into raw r || s
        val seq: ASN1Sequence = ASN1InputStream(sign).run {
            reset()
            readObject()
        } as ASN1Sequence
        val r: ASN1Integer = seq.getObjectAt(0) as ASN1Integer
        val s: ASN1Integer = seq.getObjectAt(1) as ASN1Integer

        // Both values are converted with ALG_INTEGER_SIZE and concatenated, so the r bytes come
        // before the s bytes.
        val rb = r.value.toUnsignedRepresentation(ALG_INTEGER_SIZE)
        val sb = s.value.toUnsignedRepresentation(ALG_INTEGER_SIZE)
        return rb + sb
    }

    override fun getCoordinatesFrom(publicKey: PublicKey): TwoFactorECPublicKeyCoordinates {
        val key = publicKey as ECPublicKey
        val x = key.w.affineX.toUnsignedRepresentation(ALG_INTEGER_SIZE)
        val y = key.w.affineY.toUnsignedRepresentation(ALG_INTEGER_SIZE)
        return TwoFactorECPublicKeyCoordinates(x, y)
    }

    override fun verifySignature(
        signatureRaw: ByteArray,
        message: ByteArray,
        publicKeyRaw: ByteArray
    ): Boolean {
        // A 64-byte signature splits into bytes 0–31 as r and bytes 32–63 as s; an input of 32
        // bytes or fewer gives one chunk and 96 bytes give three, and both are rejected.
        val rs = signatureRaw.toList().chunked(ALG_INTEGER_SIZE)
        if (rs.size != 2) throw Exception("Cannot extract r and s value")

        val r = rs[0].toByteArray()
        val s = rs[1].toByteArray()

        // Re-encode raw r || s as a DER sequence
        val v = ASN1EncodableVector()
        v.add(ASN1Integer(BigInteger(r)))
        v.add(ASN1Integer(BigInteger(s)))
        val bos = ByteArrayOutputStream()
        val seq = ASN1OutputStream(bos)

        seq.writeObject(DERSequence(v))
        seq.flush()

        val publicKey = createPublicKeyFrom(publicKeyRaw)
        val signature = Signature.getInstance(SIGNATURE_AGL_NAME).apply {
            initVerify(publicKey)
            update(message)
        }
        // verify accepts only the DER form and returns false for a well-formed signature that does
        // not match.
        return signature.verify(bos.toByteArray())
    }

    private fun createPublicKeyFrom(publicKeyRaw: ByteArray): PublicKey {
        // Only a 64-byte input passes; bytes 0–31 are read as the point's X and bytes 32–63 as its
        // Y.
        if (publicKeyRaw.size != ALG_INTEGER_SIZE * 2) throw Exception("public key size is wrong")
        val w = publicKeyRaw.toList().chunked(ALG_INTEGER_SIZE)
        if (w.size != 2) throw Exception("Cannot extract w value")

        val wX = w[0].toByteArray()
        val wY = w[1].toByteArray()

        // Built with the JDK spec classes, so the curve parameters come from
        // getECParameterSpecForCurve and the default EC KeyFactory rather than from spongycastle's
        // types.
        val publicKeyS = java.security.spec.ECPoint(BigInteger(wX), BigInteger(wY))
        val pubSpec = java.security.spec.ECPublicKeySpec(
            publicKeyS,
            getECParameterSpecForCurve(P256_CURVE_NAME)
        )
        val kf = KeyFactory.getInstance("EC")
        return kf.generatePublic(pubSpec)
    }

    /**
     * Resolves a curve name to the JDK ECParameterSpec by initializing EC AlgorithmParameters,
     * because the JDK key specs require that type.
     */
    private fun getECParameterSpecForCurve(curveName: String): java.security.spec.ECParameterSpec {
        val p: AlgorithmParameters = AlgorithmParameters.getInstance("EC")
        p.init(ECGenParameterSpec(curveName))
        return p.getParameterSpec(java.security.spec.ECParameterSpec::class.java)
    }


    private fun derivePrivateKeyUsingKeyFactoryFrom(code: String, salt: ByteArray): PrivateKey {
        Log.d(LOG_TAG, "Deriving private key from code and salt...")
        // PBKDF2-HMAC-SHA256 runs DERIVATION_ITERATION rounds and yields 256 bits, that is 32
        // bytes, which become the private scalar; the same code and salt always give the same key.
        val pbkdf2v = SecretKeyFactory.getInstance("PBKDF2withHmacSHA256")
        val keySpec = PBEKeySpec(
            code.toCharArray(),
            salt,
            DERIVATION_ITERATION,
            256
        )
        val pbkdf2Key = pbkdf2v.generateSecret(keySpec)

        val secretBigInt = BigInteger(pbkdf2Key.encoded)
        val spec = ECPrivateKeySpec(secretBigInt, getECParameterSpecForCurve(P256_CURVE_NAME))
        val keyFactoryEC = KeyFactory.getInstance("EC")
        return keyFactoryEC.generatePrivate(spec)
    }
}
