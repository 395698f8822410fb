/*
 * Taps next on a PreviewScreen and reads the bundle the ExportResultHandler last recorded. With
 * default settings, the exported video must equal the clips' bytes joined in order. EXTRA_DRAFT
 * must name the current draft's parent directory, and two draft directories must exist. With
 * DraftConfig.DISABLED, there is no EXTRA_DRAFT and no draft directory on disk. exportFromPreview
 * loads any given config into Koin before the clips are added.
 */
package com.fenriro.sdk.export

import android.net.Uri
import android.os.Bundle
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.domain.DraftConfig
import com.fenriro.sdk.export.data.ExportBundleProvider
import com.fenriro.sdk.ve.flow.ExportResultHandler
import com.fenriro.sdk.veui.ui.preview.PreviewScreen
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * P3: the preview's next renders the session's clips to a file and hands the result to the flow;
 * drafts are kept as DraftConfig says (the app's FenriroExtras saves them by default).
 */
@RunWith(RobolectricTestRunner::class)
class ExportTest {

    private fun exportFromPreview(draftConfig: DraftConfig? = null): Pair<PreviewScreen, Bundle> {
        // The module is loaded in beforeClips so the config is in Koin before any clip is added;
        // null keeps the app's own config.
        val screen = PreviewScreen(beforeClips = {
            draftConfig?.let { config -> GlobalContext.get().loadModules(listOf(module { single { config } })) }
        })
        screen.tapAndWait(screen.views.nextButton)
        // The !! fails the test if next exported nothing.
        return screen to GlobalContext.get().get<ExportResultHandler>().lastExported!!
    }

    @Test
    fun nextWritesTheClipsToTheVideoAndKeepsTheDraft() {
        val (screen, result) = exportFromPreview()
        // The extra holds a URI string, and its path names the file.
        val video = File(Uri.parse(result.getString(ExportBundleProvider.EXTRA_EXPORTED_VIDEO)).path!!)
        // reduce joins the clips in order; clips of 3 and 5 bytes must give an 8-byte video.
        assertArrayEquals(screen.clips.map { it.readBytes() }.reduce(ByteArray::plus), video.readBytes())
        val drafts = GlobalContext.get().get<DraftManager>()
        assertEquals(drafts.current.value!!.parent!!.dir.path, result.getString(ExportBundleProvider.EXTRA_DRAFT))
        // Only draft entries whose directory still exists are counted.
        assertEquals(2, drafts.allDrafts.count { it.dir.isDirectory })
    }

    @Test
    fun withDraftsOffNoneIsKept() {
        val (_, result) = exportFromPreview(DraftConfig.DISABLED)
        assertNull(result.getString(ExportBundleProvider.EXTRA_DRAFT))
        assertEquals(emptyList<Any>(), GlobalContext.get().get<DraftManager>().allDrafts.filter { it.dir.exists() })
    }
}
