package com.fenriro.sdk.audiobrowser

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.net.toFile
import androidx.core.view.isVisible
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.data.soundstripe.provideSoundstripeGategories
import com.fenriro.sdk.audiobrowser.domain.CategoryType
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel.MusicLibraryPlaceholderState
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.ErrorMusicLibraryFragment
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.TrackCutBottomSheet
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.widget.TrackCutWaveformView
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeMainFragment
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripePopularFragment
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeSearchFragment
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel
import com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters.PlaylistGridAdapter
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.ImageLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.UUID

/** The music picker from a host screen: M1 to M3. */
@RunWith(RobolectricTestRunner::class)
class MusicPickerTest {

    private val activity = MusicHostActivity.start()
    private val viewModel get() = activity.getViewModel<SoundstripeViewModel>()

    @Test
    fun m1PickerOpensOnTheHostAndTheChosenTrackGoesBackToIt() {
        val sheet = activity.requestTrack()
        val track = TrackData(UUID.randomUUID(), "Song", Uri.parse("file:///song.wav"), toMs = 3000)
        sheet.handleMusicTrack(track)
        assertEquals(listOf(track), activity.tracks)
    }

    @Test
    fun m2WithoutTheLicenceTheSheetShowsTheErrorScreen() {
        val sheet = activity.requestTrack()
        assertTrue(sheet.childFragmentManager.fragments.single() is ErrorMusicLibraryFragment)
    }

    @Test
    fun m2CatalogueBehindTheLicence() = MusicCatalogue.withSoundstripeLicence {
        val sheet = activity.requestTrack()
        val vm = viewModel
        idleUntil { vm.startPageTracksData.value?.size == 8 && vm.startScreenPlaylistsData.value?.size == 8 }
        assertTrue(sheet.childFragmentManager.fragments.last() is SoundstripeMainFragment)

        vm.openAllPopular()
        idleUntil { vm.tracksData.value?.size == 20 }
        assertTrue(sheet.childFragmentManager.fragments.last() is SoundstripePopularFragment)
        vm.getTracks(false, null, null)
        idleUntil { vm.tracksData.value?.size == 24 }
        assertEquals(MusicLibraryPlaceholderState.Idle, vm.musicLibraryProgressState.value)

        val playlist = vm.startScreenPlaylistsData.value!!.first().trackCategory
        vm.openPlaylist(playlist)
        idleUntil { vm.tracksData.value?.map { it.trackData.title } == listOf("Morning Light", "City Run", "Northern Road", "Last Ferry", "Long Weekend") }

        val mood = provideSoundstripeGategories(activity.resources).first()
        vm.openCategory(mood)
        idleUntil { vm.playlistsData.value?.map { it.trackCategory.title } == listOf("Happy", "Calm", "Dark") }
        vm.openTracksByTag(mood, vm.playlistsData.value!!.first().trackCategory)
        idleUntil { vm.tracksData.value?.size == 8 }

        vm.openSearch()
        idleUntil { sheet.childFragmentManager.fragments.last() is SoundstripeSearchFragment }
        vm.searchTracks("harbor light", true)
        idleUntil { vm.tracksData.value?.map { it.trackData.title } == listOf("Harbor Lights") }
    }

    /** A grid cell recycled for a playlist without a cover shows the default cover, not the last playlist's. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a cover that can't be read fails as on a device
    fun m2AGridCellWithoutACoverDropsTheLastCover() {
        val cover = File(activity.cacheDir, "cover.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val holder = PlaylistGridAdapter(ImageLoader(activity)) {}.createViewHolder(FrameLayout(activity), 0)
        val image = holder.itemView.findViewById<ImageView>(R.id.playlistCover)!!
        fun bind(url: String?) = holder.onBind(MusicLibraryData.Category(MusicLibraryCategory("p", CategoryType.COLLECTION, "P", url)))
        bind(Uri.fromFile(cover).toString())
        idleUntil { image.drawable is BitmapDrawable }
        bind(null)
        idleUntil { shadowOf(image.drawable).createdFromResId == R.drawable.ic_music_library_collection_default }
    }

    @Test
    fun m3PreviewSelectTrimAndHandTheTrackToTheHost() = MusicCatalogue.withSoundstripeLicence {
        val sheet = activity.requestTrack(videoDurationMs = 3000)
        val vm = viewModel
        idleUntil { vm.startPageTracksData.value?.size == 8 }

        vm.togglePlayback(vm.startPageTracksData.value!!.first())
        val playing = vm.startPageTracksData.value!!.first()
        assertTrue(playing.isPlaying)
        vm.onTrackSelected(playing)
        idleUntil { sheet.childFragmentManager.findFragmentByTag("TrackCutBottomSheet")?.view != null }
        val cut = sheet.childFragmentManager.findFragmentByTag("TrackCutBottomSheet") as TrackCutBottomSheet

        // The 5 s track is cut to the video's 3 s: touching its middle moves the start to 2 s.
        val waveform = cut.requireView().findViewById<TrackCutWaveformView>(R.id.trackCutView)!!
        waveform.layout(0, 0, 1000, 64)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            waveform.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 500f, 10f, 0))
        }
        cut.requireView().findViewById<View>(R.id.trackCutApply)!!.performClick()
        idleUntil { activity.tracks.isNotEmpty() }

        val track = activity.tracks.single()!!
        assertEquals("Morning Light" to (2000L to 5000L), track.title to (track.fromMs to track.toMs))
        assertTrue(track.localUri.toFile().length() > 44)
        assertTrue(!sheet.isAdded || !sheet.requireView().isVisible)
    }

    @Test
    fun m4NoConnectionStateAndRetry() = MusicCatalogue.withSoundstripeLicence {
        val sheet = activity.requestTrack()
        val vm = viewModel
        idleUntil { vm.startPageTracksData.value?.size == 8 }
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork!!
        val online = connectivity.activeNetworkInfo

        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        idleUntil { !vm.hasConnection }
        vm.togglePlayback(vm.startPageTracksData.value!!.first())
        val noConnection = sheet.requireView().findViewById<View>(R.id.try_again)!!
        idleUntil { noConnection.isVisible }
        assertTrue(vm.startPageTracksData.value!!.none { it.isPlaying })

        shadowOf(connectivity).setActiveNetworkInfo(online)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        idleUntil { vm.hasConnection }
        noConnection.performClick()
        idleUntil { !noConnection.isVisible && vm.startPageTracksData.value!!.first().isPlaying }
    }
}
