/*
 * Checks that the editor's next asks about a draft only when draft saving is turned on. The test
 * first starts the SDK, reports free space for the movies storage, and loads a module with
 * DraftConfig.ENABLED_ASK_TO_SAVE and an ExportHelperFactory. It then sets up three 3000 ms clips.
 * onPrepareExport(false) must lead to DoActionNext, and onPrepareExport(true) to ShowDialog.
 */
package com.fenriro.sdk.veui.ui.editing

import android.net.Uri
import com.fenriro.sdk.core.domain.DraftConfig
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.data.EditorNextAction
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.di.ExportHelperFactory
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs

/** The editor's next asks about a draft only where the editor keeps drafts (its view model, as the SDK's Koin builds it). */
@RunWith(RobolectricTestRunner::class)
class EditorDraftsTest {

    @Test
    fun draftsAreAskedForOnlyWhenTheEditorKeepsThem() {
        JsSide(RuntimeEnvironment.getApplication() as MainApplication).modules.getValue("FenriroSdk").initialize()
        val koin = GlobalContext.get()
        ShadowStatFs.registerStats(koin.get<EditorSessionHelper>().moviesStorage, 100_000, 100_000, 100_000)
        // The module is loaded after the SDK's own modules, so the view model below is built with
        // these definitions.
        koin.loadModules(listOf(module {
            single { DraftConfig.ENABLED_ASK_TO_SAVE }
            single { ExportHelperFactory(this, it) }
        }))
        val vm = koin.get<VideoEditingViewModel>()
        // The observer keeps timelineVideoData active while setup runs.
        vm.timelineVideoData.observeForever {}
        vm.setup(List(3) { VideoRecordRange(Uri.parse("file:///clip$it.mp4"), 3000) })
        vm.onPrepareExport(false) { _, _ -> }
        assertTrue(vm.nextActionData.value!!.peekContent() is EditorNextAction.DoActionNext)
        vm.onPrepareExport(true) { _, _ -> }
        assertTrue(vm.nextActionData.value!!.peekContent() is EditorNextAction.ShowDialog)
    }
}
