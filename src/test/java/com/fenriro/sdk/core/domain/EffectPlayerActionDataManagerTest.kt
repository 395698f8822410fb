/*
 * Initialises the licence from an arbitrary key, which the test name expects to be refused. The
 * "Background" effect must then be unavailable, while an ordinary "Cat" effect stays available.
 */
package com.fenriro.sdk.core.domain

import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.license.FenriroLicenseManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EffectPlayerActionDataManagerTest {

    @Test
    fun withTheLicenceRefusedOnlyTheBackgroundMaskIsOff() {
        FenriroLicenseManager.initialize("any key")
        val manager = EffectPlayerActionDataManager()
        // Both effects share the URI form and the 1001 argument, so only name and path differ.
        assertFalse(manager.isEffectAvailable(ArEffect("Background", "file:///effects/Background", 1001)))
        assertTrue(manager.isEffectAvailable(ArEffect("Cat", "file:///effects/Cat", 1001)))
    }
}
