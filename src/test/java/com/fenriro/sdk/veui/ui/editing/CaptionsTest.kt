package com.fenriro.sdk.veui.ui.editing

import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenriro.sdk.audiobrowser.idleUntil
import com.fenriro.sdk.core.license.FenriroLicense
import com.fenriro.sdk.core.license.FenriroLicenseManager
import com.fenriro.sdk.core.ui.TextStyleType
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.media.WavWriter
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.captions.CaptionsData
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.ui.captions.CaptionsDeleteDialog
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** E6: captions for a clip, behind the licence check. */
@RunWith(RobolectricTestRunner::class)
class CaptionsTest {

    /** The editor screen's part: it shows the captions sheet and dialog and answers them as VideoEditingFragment does. */
    class Editor : Fragment(), VideoEditingCaptionsBottomSheet.CaptionsBottomSheetCallback, CaptionsDeleteDialog.Callback {
        internal val vm: VideoEditingViewModel by sharedViewModel()
        override fun onCloseCaptionsGeneration() = vm.setDefaultViewState()
        override fun onOpenCaptionsEditing() = vm.onEditCaptions()
        override fun deleteSelectedCaption() { vm.deleteSelectedEffect(); vm.setDefaultViewState() }
        override fun deleteAllCaptions() { vm.deleteAllCaptions(); vm.setDefaultViewState() }
    }

    class Host : FragmentActivity() {
        val editor = Editor()
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
            supportFragmentManager.beginTransaction().add(android.R.id.content + 1, editor).commitNow()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val host = run {
        JsSide(app).modules.getValue("FenriroSdk").initialize()
        Robolectric.buildActivity(Host::class.java).setup().get()
    }
    private val vm get() = host.editor.vm
    private fun captions() = vm.effectListData.value.orEmpty().filterIsInstance<ObjectEffect.TextEffect>().filter { it.isCaption }

    @Test
    fun e6CaptionsAreMadeEditedAndDeletedBehindTheLicence() {
        listOf(vm.timelineVideoData, vm.effectListData, vm.selectedEffect).forEach { it.observeForever {} }
        vm.setup(listOf(speechClip(app.filesDir, 3000, 200 until 1000, 1600 until 2500)))

        assertFalse(vm.startInitialCaptions())
        idleUntil { vm.captionsNotAvailableEvent.value != null }

        withCaptionsLicence { assertTrue(vm.startInitialCaptions()) }
        vm.onAddCaptions()
        VideoEditingCaptionsBottomSheet.newInstance(600, 1200).show(host.editor.childFragmentManager, "CaptionsBottomSheet")
        idleUntil { captions().size == 2 }
        assertEquals(listOf("Speech 1" to 200L..1000L, "Speech 2" to 1600L..2500L),
            captions().map { it.appearanceParams.text to it.startOnTimelineMs..it.startOnTimelineMs + it.effectDurationMs })

        val sheet = host.editor.childFragmentManager.findFragmentByTag("CaptionsBottomSheet")!!.requireView()
        val list = sheet.findViewById<LinearLayout>(R.id.listOfCaptions)!!
        (list.getChildAt(0) as EditText).setText("Hello")
        sheet.findViewById<android.view.View>(R.id.doneButton)!!.performClick()
        idleUntil { captions().first().appearanceParams.text == "Hello" }
        assertEquals(VideoEditingViewModel.ViewState.EditCaptions, vm.viewState.value)

        vm.changeEffectSelection(captions()[1])
        CaptionsDeleteDialog().show(host.editor.childFragmentManager, "CaptionsDeleteDialog")
        idleUntil { host.editor.childFragmentManager.findFragmentByTag("CaptionsDeleteDialog")?.view != null }
        host.editor.childFragmentManager.findFragmentByTag("CaptionsDeleteDialog")!!.requireView()
            .findViewById<android.view.View>(R.id.alertDeleteSelectedButton)!!.performClick()
        idleUntil { captions().size == 1 }
        assertEquals(listOf("Hello"), captions().map { it.appearanceParams.text })
    }

    @Test
    fun anUnknownCaptionStyleFallsBackToPlainText() {
        val captionsVm = host.getViewModel<CaptionsViewModel>()
        val koin = GlobalContext.get()
        val caption = koin.get<TextHelper>().createCaptionTextEffect(CaptionsData(UUID.randomUUID(), "Hi", 0, 1000), Size(720, 1280))
        koin.get<TimelineEffectsHelper>().addCaptionsEffects(listOf(caption.copy(appearanceParams = caption.appearanceParams.copy(textStyleId = 7))))
        captionsVm.restoreSelectedCaptionsStyleSettings()
        assertEquals(TextStyleType.None, captionsVm.selectedTextStyle)
        assertEquals(7L, captionsVm.currentCaptionsStyle.value?.textStyleId)
    }

    companion object {
        /** A clip whose sound is [speech] (ms from..to) and silence elsewhere, as 8 kHz 16-bit PCM. */
        fun speechClip(dir: File, durationMs: Int, vararg speech: IntRange): VideoRecordRange {
            val pcm = ByteBuffer.allocate(durationMs * 8 * 2).order(ByteOrder.LITTLE_ENDIAN)
            repeat(durationMs * 8) { i -> pcm.putShort(if (speech.any { i / 8 in it }) (if (i % 2 == 0) 8000 else -8000).toShort() else 0) }
            val file = File(dir, "camera/clip.wav").apply { parentFile?.mkdirs() }
            WavWriter.makeWav(file, pcm.array(), 1, 8000)
            return VideoRecordRange(Uri.fromFile(file), durationMs.toLong())
        }

        /** Runs [block] behind the licence check with captions on: test code alone sets it, as MusicCatalogue does. */
        fun <T> withCaptionsLicence(block: () -> T): T {
            val field = FenriroLicenseManager::class.java.getDeclaredField("license").apply { isAccessible = true }
            field.set(FenriroLicenseManager, FenriroLicense(supportsSoundstripe = false, supportsBgSeparation = false, supportsClosedCaptions = true))
            return try { block() } finally { field.set(FenriroLicenseManager, FenriroLicense.NONE) }
        }
    }
}
