package com.fenriro.sdk.audiobrowser

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeBottomSheet
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackType
import com.fenriro.sdk.core.domain.ProvideTrackContract
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/**
 * A host screen as the camera's and the editor's: a fragment that asks the "musicTrackProvider"
 * for a track, in an activity that takes the chosen one (OnMusicTrackHandler).
 */
class MusicHostActivity : FragmentActivity(), OnMusicTrackHandler {
    val tracks = mutableListOf<TrackData?>()
    val host = Fragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
        supportFragmentManager.beginTransaction().add(android.R.id.content + 1, host).commitNow()
    }

    override fun handleMusicTrack(trackData: TrackData?) {
        tracks += trackData
    }

    /** Asks the provider for a track, as the camera's music button does, and gives the sheet. */
    fun requestTrack(videoDurationMs: Long = 6000): SoundstripeBottomSheet {
        @Suppress("UNCHECKED_CAST")
        val provider = MusicCatalogue.startSdk()
            .get<ContentFeatureProvider<*, *>>(named("musicTrackProvider")) as ContentFeatureProvider<TrackData, Fragment>
        val extras = ProvideTrackContract.createBundle(TrackType.TRACK, null, 500L, videoDurationMs)
        val result = provider.requestContent(this, extras) as ContentFeatureProvider.Result.RequestUi
        provider.handleResult(WeakReference(host), result.intent) {}
        idleUntil { host.childFragmentManager.findFragmentByTag("SoundstripeBottomSheet")?.view != null }
        return host.childFragmentManager.findFragmentByTag("SoundstripeBottomSheet") as SoundstripeBottomSheet
    }

    companion object {
        fun start(): MusicHostActivity = Robolectric.buildActivity(MusicHostActivity::class.java).setup().get()
    }
}

/** Runs the main looper until [done], while the catalogue answers on other threads. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "Timed out" }
        Thread.sleep(20)
    }
}
