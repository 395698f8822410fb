package com.fenriro.sdk.core.license

/**
 * Holds the licence that the licence server granted to the SDK's key. Until the server grants
 * one, every feature that the licence gates stays off.
 */
object FenriroLicenseManager {

    var license: FenriroLicense = FenriroLicense.NONE
        private set

    fun initialize(licenseKey: String) {
        license = FenriroLicenseServer.verify(licenseKey) ?: FenriroLicense.NONE
    }
}
