package com.fenriro.sdk.audiobrowser

import com.fenriro.sdk.arcloud.di.AR_CLOUD_URL
import com.fenriro.sdk.audiobrowser.catalogue.CatalogueServer
import com.fenriro.sdk.audiobrowser.di.MUBERT_URL
import com.fenriro.sdk.audiobrowser.di.MUSIC_LIBRARY_URL
import com.fenriro.sdk.audiobrowser.di.SOUNDSTRIPE_URL
import com.fenriro.sdk.core.license.FenriroLicense
import com.fenriro.sdk.core.license.FenriroLicenseManager
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The music services and the AR cloud for tests: the replacement catalogue server on a free port, and the SDK
 * started in the app's Koin with the services' URLs pointing at it.
 */
object MusicCatalogue {

    private val dataDir = listOf(File("stubs/catalogue"), File("../stubs/catalogue")).first { it.isDirectory }

    val server: CatalogueServer by lazy { CatalogueServer(dataDir, 0).apply { start() } }

    /** Starts the SDK as React Native does, with the services at the catalogue server. */
    fun startSdk(): Koin {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        GlobalContext.get().setProperty(SOUNDSTRIPE_URL, "${server.baseUrl()}soundstripe/")
        GlobalContext.get().setProperty(MUBERT_URL, "${server.baseUrl()}mubert/")
        GlobalContext.get().setProperty(MUSIC_LIBRARY_URL, "${server.baseUrl()}library/")
        GlobalContext.get().setProperty(AR_CLOUD_URL, "${server.baseUrl()}arcloud/")
        JsSide(app).modules.getValue("FenriroSdk").initialize()
        return GlobalContext.get()
    }

    /**
     * Runs [block] behind the licence check, as a licence with Soundstripe would: test code alone
     * sets it, the licence server stand-in grants nothing.
     */
    fun <T> withSoundstripeLicence(block: () -> T): T {
        val field = FenriroLicenseManager::class.java.getDeclaredField("license").apply { isAccessible = true }
        field.set(FenriroLicenseManager, FenriroLicense(supportsSoundstripe = true, supportsBgSeparation = false, supportsClosedCaptions = false))
        return try { block() } finally { field.set(FenriroLicenseManager, FenriroLicense.NONE) }
    }
}
