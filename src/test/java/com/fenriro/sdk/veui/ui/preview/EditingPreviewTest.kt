/*
 * Takes the preview screen through playback, a seek, download and the edit button, with
 * `PreviewScreen` building the whole flow from the camera. Time moves on through the camera
 * screen's idle calls, and taps that start work off the main thread go through `tapAndWait`. The
 * second test uses the `editing` hook to change the editor before its next is pressed, then checks
 * what the edit button restores.
 */
package com.fenriro.sdk.veui.ui.preview

import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding
import com.fenriro.sdk.veui.ui.editing.VideoEditingFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** P1: the preview that the editor's next opens plays, seeks by percent, and its download exports. */
@RunWith(RobolectricTestRunner::class)
class EditingPreviewTest {

    @Test
    fun previewPlaysSeeksAndDownloads() {
        // Building the screen records clips of 2 s and 3 s and opens the preview from the editor's
        // next.
        val screen = PreviewScreen()
        val preview = screen.fragment.previewViewModel
        // The position when the preview opens, used below as the base for the one-second check.
        val opened = preview.playerPositionData.value!!
        screen.camera.idle(Duration.ofSeconds(1))
        assertEquals(true, preview.playbackData.value)
        assertFalse(screen.views.playButton.isShown)
        // After one second of looper time the position must have moved on by about 1000 ms, within
        // 100 ms either way.
        assertEquals((opened + 1000).toDouble(), preview.playerPositionData.value!!.toDouble(), 100.0)

        val seekBar = screen.views.playbackSeekbar
        // Calls Robolectric's stored listener the way a user drag would, so the preview handles a
        // seek that came from the user.
        shadowOf(seekBar).onSeekBarChangeListener.run {
            onStartTrackingTouch(seekBar)
            onProgressChanged(seekBar, 50, true)
        }
        screen.camera.idle()
        assertEquals(50, seekBar.progress)
        // Half of the 5 s made by the two clips is 2.5 s, which the text shows as 0:02.
        assertEquals("0:02", screen.views.playbackTextView.text.toString())

        // `tapAndWait` sleeps for the work that download starts off the main thread.
        screen.tapAndWait(screen.views.downloadButton)
        assertEquals(false, preview.playbackData.value)
        // The host activity finishes once the export is done.
        assertTrue(screen.camera.host.isFinishing)
    }

    /** The preview's edit returns to the editor as the user left it: its clips split, its player playing. */
    @Test
    fun editReturnsToTheEditorAsItWas() {
        // The hook runs with the camera screen as its receiver, so `idle()` is the camera's. It
        // moves to 1000 ms, selects clip 0 and splits it there.
        val screen = PreviewScreen(editing = { vm ->
            vm.setTimelinePosition(1000, true)
            idle()
            vm.onVideoRangeClicked(vm.currentVideoRecordRanges[0])
            idle()
            vm.splitCurrentVideoRange()
            idle()
        })
        screen.camera.tap(screen.views.editButton)
        // The edit button must bring back the editor fragment, found under its tag.
        val editor = screen.camera.host.supportFragmentManager.findFragmentByTag(VideoEditingFragment.TAG) as VideoEditingFragment
        val vm = editor.videoEditingViewModel
        // The two recorded clips plus the split make 3 ranges.
        assertEquals(3, vm.currentVideoRecordRanges.size)
        // Pressing play on the returned editor must make its position move.
        screen.camera.tap(FragmentVideoEditingBinding.bind(editor.requireView()).trimPlayButton)
        screen.camera.idle(Duration.ofSeconds(1))
        assertTrue(vm.playerPositionData.value!! > 0)
    }
}
