/*
 * Holds two camera tests. In the first, a 20-second silent WAV handed to the fragment as a track
 * must become the view model's music and cap the total recording length at the track's toMs. In
 * the second, a gallery tap must make the host activity request READ_EXTERNAL_STORAGE. A private
 * helper builds the WAV bytes.
 */
package com.fenriro.sdk.cameraui.ui

import android.Manifest
import android.net.Uri
import com.fenriro.sdk.core.data.TrackData
import java.io.File
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * C6: a picked track becomes the recording's music and limits its length; the gallery asks the
 * host for its permission.
 */
@RunWith(RobolectricTestRunner::class)
class CameraMusicGalleryPipTest {
  @Test
  fun aPickedTrackLimitsTheRecording() {
    val screen = CameraScreen()
    val wav = File(screen.app.filesDir, "track.wav").apply { writeBytes(wav(seconds = 20)) }
    screen.fragment.handleMusicTrack(TrackData(UUID.randomUUID(), "Song", Uri.fromFile(wav), artist = "Artist", toMs = 20_000L))
    screen.idle()
    assertEquals("Song", screen.viewModel.getMusicTrackData()!!.title)
    // The cap equals the 20_000 toMs given to the TrackData.
    assertEquals(20_000L, screen.viewModel.maxRecordedTotalVideoDurationsMs)
  }

  @Test
  fun theGalleryAsksForItsPermission() {
    val screen = CameraScreen()
    screen.tap(screen.overlay.cameraOverlayGalleryBtn)
    // Robolectric's activity shadow keeps the last permission request, so no dialog needs
    // answering.
    assertTrue(Manifest.permission.READ_EXTERNAL_STORAGE in shadowOf(screen.host).lastRequestedPermission.requestedPermissions)
  }

  /** A mono 16-bit PCM WAV of silence at 8 kHz. */
  private fun wav(seconds: Int): ByteArray {
    val rate = 8000
    // The data size is 2 bytes per 16-bit mono sample: for 20 s, 8000 × 2 × 20 = 320000 bytes.
    val data = rate * 2 * seconds
    // WAV fields are little-endian, and the canonical header is 44 bytes before the samples.
    val b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN)
    // The RIFF size is the whole file minus 8, that is 36 + data; the fmt chunk is 16 bytes: PCM
    // format 1, one channel, the rate, byte rate rate × 2, block align 2 and 16 bits.
    b.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray()).put("fmt ".toByteArray())
      .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
      .put("data".toByteArray()).putInt(data)
    return b.array()
  }
}
