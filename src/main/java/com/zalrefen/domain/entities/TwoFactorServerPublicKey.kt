/*
 * Serializable server key: an id matched in lookup, plus Base64-encoded key bytes.
 */
package com.zalrefen.domain.entities

import kotlinx.serialization.Serializable

@Serializable
class TwoFactorServerPublicKey(val id: String, val base64: String)
