/*
 * Names the signature algorithm and curve, the PBKDF2 round count and the 32-byte integer width.
 */
package com.zalrefen.infra

const val SIGNATURE_AGL_NAME = "SHA256withECDSA"

const val PKCS8_FORMAT = "PKCS#8"
const val P256_CURVE_NAME = "secp256r1"
const val DERIVATION_ITERATION = 310000
const val ALG_INTEGER_SIZE = 32

const val LOG_TAG = "JavaXCryptoOperations"
