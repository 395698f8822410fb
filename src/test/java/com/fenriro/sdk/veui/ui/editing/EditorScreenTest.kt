package com.fenriro.sdk.veui.ui.editing

import android.content.DialogInterface
import android.app.AlertDialog
import com.fenriro.sdk.cameraui.ui.CameraScreen
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding
import com.fenriro.sdk.veui.ui.preview.EditingPreviewFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

/** The editor screen as the camera's next opens it in the SDK's host. */
@RunWith(RobolectricTestRunner::class)
class EditorScreenTest {
    private val screen = CameraScreen()
    private val editor: VideoEditingFragment by lazy {
        // The machine's free space, which the editor's next checks.
        ShadowStatFs.registerStats(GlobalContext.get().get<EditorSessionHelper>().moviesStorage, 100_000, 100_000, 100_000)
        screen.recordClip(Duration.ofSeconds(2))
        screen.recordClip(Duration.ofSeconds(3))
        screen.tap(screen.overlay.cameraOverlayNextBtn)
        screen.idle()
        screen.host.supportFragmentManager.findFragmentByTag(VideoEditingFragment.TAG) as VideoEditingFragment
    }
    private val views by lazy { FragmentVideoEditingBinding.bind(editor.requireView()) }

    /** E1: the recorded clips open in the editor, whose play button plays and pauses them. */
    @Test
    fun cameraNextOpensTheClipsThatPlayAndPause() {
        val vm = editor.videoEditingViewModel
        assertEquals(listOf(2L, 3L), vm.currentVideoRecordRanges.map { (it.durationMs + 500) / 1000 })
        screen.tap(views.trimPlayButton)
        screen.idle(Duration.ofSeconds(1))
        assertTrue(vm.isPlayerPlaying.value!!)
        assertTrue(vm.playerPositionData.value!! > 0)
        screen.tap(views.trimPlayButton)
        assertFalse(vm.isPlayerPlaying.value!!)
    }

    /** E8: next fills the export parameters and opens the preview; back after a change asks first. */
    @Test
    fun nextOpensThePreviewAndBackAsksAfterChanges() {
        val vm = editor.videoEditingViewModel
        vm.setTimelinePosition(3600, true)
        screen.idle()
        vm.onVideoRangeClicked(vm.currentVideoRecordRanges[1])
        screen.idle()
        vm.splitCurrentVideoRange()
        screen.idle()
        screen.host.onBackPressedDispatcher.onBackPressed()
        screen.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        screen.idle()
        assertTrue(editor.isVisible)

        screen.tap(views.editorNextButton)
        Thread.sleep(200)
        screen.idle()
        assertNotNull(screen.host.supportFragmentManager.findFragmentByTag(EditingPreviewFragment.TAG))
        val params = GlobalContext.get().get<ExportParamsHolder>().exportTaskParams!!
        assertEquals(3, params.videoRanges.data.size)
        screen.host.onBackPressedDispatcher.onBackPressed()
        screen.idle()
        assertTrue(editor.isVisible)
    }
}
