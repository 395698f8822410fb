package com.fenriro.sdk.audiobrowser

import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M5: the music library's lists, from the host's own library (the replacement server). */
@RunWith(RobolectricTestRunner::class)
class MusicLibraryTest {

    @Test
    fun featuredAndAllTracksComeFromTheLibraryInMilliseconds() {
        val viewModel = MusicCatalogue.startSdk().get<MusicLibraryViewModel>()
        viewModel.getFeaturedData()
        idleUntil { viewModel.homeData.value?.popularTracks?.size == 8 }
        assertEquals(9, viewModel.homeData.value!!.collectionsList.size)

        viewModel.getAllTracks(loadFirstPage = true)
        idleUntil { viewModel.tracksData.value?.size == 20 }
        val first = viewModel.tracksData.value!!.first().trackData
        assertEquals("Morning Light" to (5000L to 5000L), first.title to (first.durationMs to first.toMs))
    }
}
