/*
 * Follows a music request from the camera to the picker and back. requestTrack must return a
 * RequestUi result, and handleTrack uses its intent to open a SoundstripeBottomSheet inside the
 * camera fragment. At first the sheet is expected to hold only an ErrorMusicLibraryFragment. A
 * track then handed to the sheet must end up as the view model's music track.
 */
package com.fenriro.sdk.cameraui.ui

import android.net.Uri
import com.fenriro.sdk.audiobrowser.catalogue.CatalogueServer
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.ErrorMusicLibraryFragment
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeBottomSheet
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID

/** M1 from the camera: its request opens the music picker on it, and the chosen track comes back. */
@RunWith(RobolectricTestRunner::class)
class CameraMusicTest {
  @Test
  fun cameraOpensThePickerAndTakesTheChosenTrack() {
    val screen = CameraScreen()
    // The cast fails the test if requestTrack answers with any other Result.
    val request = screen.viewModel.requestTrack(screen.host, null) as ContentFeatureProvider.Result.RequestUi
    // The fragment is passed weakly, and the completion callback does nothing here.
    screen.viewModel.handleTrack(WeakReference(screen.fragment), request.intent) {}
    screen.idle()
    // The sheet is looked up by tag in the camera fragment's child manager, not the activity's.
    val sheet = screen.fragment.childFragmentManager.findFragmentByTag("SoundstripeBottomSheet") as SoundstripeBottomSheet
    assertTrue(sheet.childFragmentManager.fragments.single() is ErrorMusicLibraryFragment)

    val file = File(screen.app.filesDir, "song.wav").apply { writeBytes(CatalogueServer.wav(3.0)) }
    // The toMs of 3000 matches the 3.0 passed to the WAV builder.
    val track = TrackData(UUID.randomUUID(), "Song", Uri.fromFile(file), toMs = 3000)
    sheet.handleMusicTrack(track)
    screen.idle()
    // The whole TrackData must compare equal, not just its title.
    assertEquals(track, screen.viewModel.getMusicTrackData())
  }
}
