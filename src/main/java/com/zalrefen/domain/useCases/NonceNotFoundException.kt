/*
 * Thrown when an old salt is checked before freshNonce was read.
 */
package com.zalrefen.domain.useCases

class NonceNotFoundException : Exception("Nonce not found")
