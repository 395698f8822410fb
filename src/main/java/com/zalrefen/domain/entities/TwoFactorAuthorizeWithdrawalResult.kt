/*
 * Pairs the stored session id with a signature over withdrawal details.
 */
package com.zalrefen.domain.entities

class TwoFactorAuthorizeWithdrawalResult(val sessionId: String, val signature: ByteArray) : Any()
