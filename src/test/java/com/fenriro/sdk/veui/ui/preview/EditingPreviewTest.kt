package com.fenriro.sdk.veui.ui.preview

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.SurfaceView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.editing.VideoPlayerHelper
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** P1: the preview plays the editor's clips, seeks by percent, and hands on next and download. */
@RunWith(RobolectricTestRunner::class)
class EditingPreviewTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    class Host : FragmentActivity(), EditingPreviewFragment.OnActionCallback {
        val calls = mutableListOf<String>()
        val preview = EditingPreviewFragment()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
            supportFragmentManager.beginTransaction().add(android.R.id.content, preview).commitNow()
        }

        override fun onPreviewNext() { calls += "next" }
        override fun onPreviewDownload() { calls += "download" }
    }

    @Test
    fun previewPlaysSeeksAndHandsOnNextAndDownload() {
        JsSide(app).modules.getValue("FenriroSdk").initialize()
        val player = GlobalContext.get().get<VideoPlayerHelper>()
        player.prepare(SurfaceView(app).holder, listOf(1234L, 1000L).map { VideoRecordRange(Uri.parse("file:///$it.mp4"), it) })
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val preview = host.preview.previewViewModel
        preview.startPlayback()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, preview.playbackData.value)

        val seekBar = host.findViewById<SeekBar>(R.id.playbackSeekbar)
        shadowOf(seekBar).onSeekBarChangeListener.run {
            onStartTrackingTouch(seekBar)
            onProgressChanged(seekBar, 50, true)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1117L, player.playerPositionData.value)
        assertEquals("0:01", host.findViewById<TextView>(R.id.playbackTextView)!!.text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // clicks closer than 500 ms to the start are ignored
        host.findViewById<android.view.View>(R.id.nextButton)!!.performClick()
        host.findViewById<android.view.View>(R.id.downloadButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("next", "download"), host.calls)
        assertEquals(false, preview.playbackData.value)
    }
}
