package com.fenriro.sdk.export

import android.net.Uri
import android.util.Size
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.SessionExportManager
import com.fenriro.sdk.core.domain.DraftConfig
import com.fenriro.sdk.export.data.ExportBundleProvider
import com.fenriro.sdk.export.data.ExportTaskParams
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.flow.ExportResultHandler
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** P3: the editor's export parameters are rendered to a file, drafts kept as DraftConfig says. */
@RunWith(RobolectricTestRunner::class)
class ExportTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    private fun export(draftConfig: DraftConfig): Pair<ExportResultHandler.Result?, DraftManager> {
        JsSide(app).modules.getValue("FenriroSdk").initialize()
        val koin = GlobalContext.get()
        koin.loadModules(listOf(module { single { draftConfig } }))
        val clips = listOf("AB", "CD").map { text -> File(app.filesDir, "$text.mp4").apply { writeText(text) } }
        koin.get<ExportParamsHolder>().exportTaskParams = ExportTaskParams(
            VideoRangeList(clips.map { VideoRecordRange(Uri.fromFile(it), 2000) }), Effects(), emptyList(), 1f,
            Size(720, 1280), AspectRatio(9.0 / 16), Size(720, 1280), true
        )
        val draftManager = koin.get<DraftManager>().apply { create() }
        var result: ExportResultHandler.Result? = null
        koin.get<ExportResultHandler>().onResult = { result = it }
        runBlocking { koin.get<SessionExportManager>().export(this).join() }
        return result to draftManager
    }

    @Test
    fun exportWritesTheClipsToTheVideoAndKeepsTheDraft() {
        val (result, drafts) = export(DraftConfig.ENABLED_SAVE_BY_DEFAULT)
        val bundle = (result as ExportResultHandler.Result.Exported).bundle
        val video = File(Uri.parse(bundle.getString(ExportBundleProvider.EXTRA_EXPORTED_VIDEO)).path!!)
        assertEquals("ABCD", video.readText())
        assertEquals(drafts.current.value!!.dir.path, bundle.getString(ExportBundleProvider.EXTRA_DRAFT))
    }

    @Test
    fun withDraftsOffTheSessionsDraftIsRemoved() {
        val (result, drafts) = export(DraftConfig.DISABLED)
        assertNull((result as ExportResultHandler.Result.Exported).bundle.getString(ExportBundleProvider.EXTRA_DRAFT))
        assertFalse(drafts.current.value!!.dir.exists())
    }
}
