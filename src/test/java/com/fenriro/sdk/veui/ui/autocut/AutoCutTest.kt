/*
 * Checks that the AutoCut view model cuts two 4000 ms clips to the themes a local catalogue server
 * offers, switches and saves a theme, restores it in a new view model, retries a failed track
 * download and cancels another. Each test first calls koin(), which points the AUTOCUT_URL
 * property at that server before the SDK starts, and only then gets the view model from Koin. The
 * view model must get init(clips) before awaitTheme polls for a selected and presented theme. The
 * helpers presented, awaitTheme and cut all read the view model's state, so assertions follow an
 * awaitTheme.
 */
package com.fenriro.sdk.veui.ui.autocut

import android.net.Uri
import com.fenriro.sdk.audiobrowser.MusicCatalogue
import com.fenriro.sdk.audiobrowser.catalogue.CatalogueServer
import com.fenriro.sdk.audiobrowser.idleUntil
import com.fenriro.sdk.ve.di.AUTOCUT_URL
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.domain.EffectsRepository
import java.io.File
import java.net.ServerSocket
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** P2: AutoCut cuts the clips to the replacement server's themes, restores, switches, retries, cancels, applies. */
@RunWith(RobolectricTestRunner::class)
class AutoCutTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Two ranges of 4000 ms, named clip0.mp4 and clip1.mp4, under the app's files directory.
     */
    private val clips = List(2) { VideoRecordRange(Uri.fromFile(File(app.filesDir, "camera/clip$it.mp4")), 4000) }

    private fun koin(): Koin {
        // The property is set before startSdk, so the URL is the catalogue server's base URL
        // followed by "autocut/".
        GlobalContext.get().setProperty(AUTOCUT_URL, "${MusicCatalogue.server.baseUrl()}autocut/")
        return MusicCatalogue.startSdk()
    }

    /**
     * Null unless the screen state is Presenting.
     */
    private fun AutoCutViewModel.presented() = (screenState.value as? AutoCutState.Presenting)?.themes

    /**
     * Waits for both the selected track name and a Presenting state, because either can change
     * first.
     */
    private fun AutoCutViewModel.awaitTheme(name: String) = idleUntil { selectedTheme?.trackName == name && presented() != null }

    /**
     * Each cut segment as "file from..to", for example "clip0.mp4 0..1000".
     */
    private fun AutoCutViewModel.cut() = videos.value.map { "${it.sourceUri.lastPathSegment} ${it.playFromMs}..${it.playToMs}" }

    @Test
    fun generatesSwitchesAndApplies() {
        val koin = koin()
        val vm = koin.get<AutoCutViewModel>().apply { init(clips) }
        vm.awaitTheme("Morning Light")
        assertEquals(listOf("Morning Light", "Paper Boats", "Low Tide"), vm.presented()!!.map { it.data.trackName })
        // The first theme alternates the clips in 1000 ms pieces: four segments covering 0..2000
        // of each clip.
        assertEquals(listOf("clip0.mp4 0..1000", "clip1.mp4 0..1000", "clip0.mp4 1000..2000", "clip1.mp4 1000..2000"), vm.cut())
        assertEquals(List(3) { "AutoCutStretchLeftTransitionDrawable" }, vm.selectedTheme!!.effects.map { it.drawable.javaClass.simpleName })

        vm.applyTheme(vm.presented()!![1].data)
        vm.awaitTheme("Paper Boats")
        assertEquals(listOf(false, true, false), vm.presented()!!.map { it.checked })
        // With the second theme the third segment becomes clip0 at 1500..3000.
        assertEquals("clip0.mp4 1500..3000", vm.cut()[2])

        vm.saveTheme(isOpenedFromEditor = false)
        val session = JSONObject(koin.get<EditorSessionHelper>().getSessionParamsFile().readText())
        assertEquals(4, session.getJSONObject("editorSession").getJSONArray("sources").length())
        val music = session.getJSONObject("editorEffects").getJSONArray("music").getJSONObject(0)
        // The saved music starts 2000 ms into its source and lasts 6000 ms.
        assertEquals(listOf(2000L, 6000L), listOf(music.getLong("startOnSourceMs"), music.getLong("effectDurationMs")))
        val effects = koin.get<EffectsRepository>()
        // After saving, the clips' own sound is muted and the three AutoCut effects reach the
        // repository.
        assertEquals(0f, effects.originalVideoVolume)
        assertEquals(3, effects.effects.autocutStack.size)
    }

    @Test
    fun restoresTheSavedThemes() {
        val koin = koin()
        // The first view model saves "Paper Boats", and its effect bundles are kept to compare
        // after restoring.
        val first = koin.get<AutoCutViewModel>().apply { init(clips); awaitTheme("Morning Light"); applyTheme(presented()!![1].data); awaitTheme("Paper Boats") }
        val bundles = first.selectedTheme!!.effects.map { it.startBundle to it.endBundle }
        first.saveTheme(isOpenedFromEditor = false)

        // A second view model from the same Koin reads the saved theme back: list position 1, the
        // same cut and the same bundles.
        val vm = koin.get<AutoCutViewModel>().apply { init(clips) }
        vm.awaitTheme("Paper Boats")
        assertEquals(1, vm.scrollAutoCutThemePosition.value!!.peekContent())
        assertEquals(List(3) { "AutoCutStretchRightTransitionDrawable" }, vm.selectedTheme!!.effects.map { it.drawable.javaClass.simpleName })
        assertEquals("clip0.mp4 1500..3000", vm.cut()[2])
        assertEquals(bundles, vm.selectedTheme!!.effects.map { it.startBundle to it.endBundle })
    }

    @Test
    fun retriesAFailedDownloadAndCancelsOne() {
        val vm = koin().get<AutoCutViewModel>().apply { init(clips) }
        vm.awaitTheme("Morning Light")
        // The socket closes at once, so the port is free and a download there fails.
        val port = ServerSocket(0).use { it.localPort } // nothing answers there until the server starts
        val paperBoats = vm.presented()!![1].data
        // Only the port in the track URL is swapped, through the regex ":\d+/", so the first
        // download fails and "Morning Light" stays selected.
        vm.applyTheme(paperBoats.copy(trackUrl = paperBoats.trackUrl.replace(Regex(":\\d+/"), ":$port/")))
        idleUntil { vm.showTryAgainDialog.value != null }
        assertEquals("Morning Light", vm.selectedTheme!!.trackName)

        // The stub directory is found whether the tests run from the module or from its parent;
        // first throws if neither exists.
        val up = CatalogueServer(listOf(File("stubs/catalogue"), File("../stubs/catalogue")).first { it.isDirectory }, port)
        up.start()
        try {
            vm.retryTheme()
            vm.awaitTheme("Paper Boats")
        } finally {
            up.stop()
        }

        vm.applyTheme(vm.presented()!![2].data)
        vm.cancelDownloading()
        // Gives the cancelled download time to finish or fail before the main looper is drained.
        Thread.sleep(500)
        idleUntil { true }
        assertEquals("Paper Boats", vm.selectedTheme!!.trackName)
    }
}
