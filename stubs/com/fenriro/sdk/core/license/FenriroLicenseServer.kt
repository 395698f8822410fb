// Stand-in: the licence server. None can be reached here, so it refuses every key.
package com.fenriro.sdk.core.license

object FenriroLicenseServer {

    fun verify(licenseKey: String): FenriroLicense? = null
}
