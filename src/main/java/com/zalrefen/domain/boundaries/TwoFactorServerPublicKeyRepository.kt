/*
 * Supplies the server public keys as an array.
 */
package com.zalrefen.domain.boundaries

import com.zalrefen.domain.entities.TwoFactorServerPublicKey

interface TwoFactorServerPublicKeyRepository {
    val serverPublicKeys: Array<TwoFactorServerPublicKey>
}
