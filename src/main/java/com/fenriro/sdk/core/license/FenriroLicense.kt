/*
 * Feature flags a licence grants; NONE turns all three off and is what FenriroLicenseManager holds
 * until a licence is granted.
 */
package com.fenriro.sdk.core.license

/**
 * The features that a licence grants.
 */
class FenriroLicense(
    val supportsSoundstripe: Boolean,
    val supportsBgSeparation: Boolean,
    val supportsClosedCaptions: Boolean
) {
    companion object {
        val NONE = FenriroLicense(
            supportsSoundstripe = false,
            supportsBgSeparation = false,
            supportsClosedCaptions = false
        )
    }
}
