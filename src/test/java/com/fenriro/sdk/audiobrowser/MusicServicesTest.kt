package com.fenriro.sdk.audiobrowser

import android.net.Uri
import androidx.core.net.toFile
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.domain.ApiExceptionParser
import com.fenriro.sdk.audiobrowser.domain.MubertDownloader
import com.fenriro.sdk.core.data.autocut.AutoCutTrackLoader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M6: AutoCut's track info from Soundstripe, and the Mubert download. */
@RunWith(RobolectricTestRunner::class)
class MusicServicesTest {

    @Test
    fun autoCutGetsTrackInfoFromSoundstripe() = runBlocking {
        val info = MusicCatalogue.startSdk().get<AutoCutTrackLoader>().getTrackInfo("s3")!!
        assertEquals("Paper Boats", info.title)
        assertEquals("Kito Mbeki", info.artistName)
        assertEquals(9000L, info.duration)
        assertEquals("${MusicCatalogue.server.baseUrl()}soundstripe/audio/af3.wav", info.mp3TrackLink)
    }

    @Test
    fun mubertDownloadKeepsTheRemoteExtension() = runBlocking {
        val koin = MusicCatalogue.startSdk()
        val downloader = MubertDownloader(koin.get(), koin.get(), ApiExceptionParser())
        val result = downloader.download(Uri.parse("${MusicCatalogue.server.baseUrl()}mubert/files/beat.wav"), "mix")
        val file = (result as Result.Data).data.toFile()
        assertEquals("mix.wav", file.name)
        assertEquals("RIFF", file.readBytes().copyOf(4).decodeToString())
    }
}
