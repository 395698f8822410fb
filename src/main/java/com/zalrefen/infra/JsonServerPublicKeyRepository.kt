/*
 * Decodes a JSON array of server public keys once, at construction, into an array; malformed or
 * mismatched JSON makes the constructor throw rather than failing later.
 */
package com.zalrefen.infra

import com.zalrefen.domain.boundaries.TwoFactorServerPublicKeyRepository
import com.zalrefen.domain.entities.TwoFactorServerPublicKey

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class JsonServerPublicKeyRepository(jsonString: String) : TwoFactorServerPublicKeyRepository {

    override val serverPublicKeys: Array<TwoFactorServerPublicKey> = Json.decodeFromString<List<TwoFactorServerPublicKey>>(jsonString).toTypedArray()
}
