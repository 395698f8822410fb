package com.fenriro.sdk.veui.ui.preview

import android.net.Uri
import android.os.Looper
import android.view.SurfaceView
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.ui.editing.VideoPlayerHelper
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** P1: the preview plays the editor's clips and seeks by percent. */
@RunWith(RobolectricTestRunner::class)
class EditingPreviewTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun previewPlaysAndSeeksByPercent() {
        JsSide(app).modules.getValue("FenriroSdk").initialize()
        val player = GlobalContext.get().get<VideoPlayerHelper>()
        player.prepare(SurfaceView(app).holder, listOf(1234L, 1000L).map { VideoRecordRange(Uri.parse("file:///$it.mp4"), it) })
        val preview = GlobalContext.get().get<EditingPreviewViewModel>()
        repeat(2) {
            preview.startPlayback()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(true, preview.playbackData.value)

        preview.setVideoPosition(50)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1117L, player.playerPositionData.value)
        assertEquals("0:01", preview.playerPositionTextData.value)
    }
}
