/*
 * Tests captions in the editor and the caption style restore. The first test opens the editor
 * through CameraScreen with one 3 s clip and writes speech into that clip's file. It then adds
 * captions without a licence and expects only the not-available event. With the licence it expects
 * one caption per speech span, edits the first, and deletes the second. The companion's speech
 * writes the sound, and withCaptionsLicence swaps the licence manager's private field by
 * reflection and always puts NONE back. The second test builds a caption directly through Koin and
 * checks that an unknown style id falls back to plain text.
 */
package com.fenriro.sdk.veui.ui.editing

import android.util.Size
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.fenriro.sdk.audiobrowser.idleUntil
import com.fenriro.sdk.cameraui.ui.CameraScreen
import com.fenriro.sdk.core.license.FenriroLicense
import com.fenriro.sdk.core.license.FenriroLicenseManager
import com.fenriro.sdk.core.ui.TextStyleType
import com.fenriro.sdk.ve.media.WavWriter
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.captions.CaptionsData
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** E6: captions for a clip, behind the licence check. */
@RunWith(RobolectricTestRunner::class)
class CaptionsTest {
    /**
     * The cast is needed because JsSide takes a MainApplication.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /** The editor screen, as the camera's next opens it with one clip; the TEXT popup's second entry adds captions. */
    @Test
    fun e6CaptionsAreMadeEditedAndDeletedInTheEditorBehindTheLicence() {
        val screen = CameraScreen()
        val editor = screen.openEditor(Duration.ofSeconds(3))
        val views = FragmentVideoEditingBinding.bind(editor.requireView())
        val vm = editor.videoEditingViewModel
        val clip = vm.currentVideoRecordRanges.single()
        // Speech at 200..1000 ms and 1600..2500 ms gives the two captions the assertion expects.
        speech(File(clip.sourceUri.path!!), clip.durationMs.toInt(), 200 until 1000, 1600 until 2500)
        // Captions are the text effects flagged isCaption; ordinary texts are left out.
        fun captions() = vm.effectListData.value.orEmpty().filterIsInstance<ObjectEffect.TextEffect>().filter { it.isCaption }
        fun addCaptions() {
            screen.tapItem(views.effectsGroupList, vm.effectTypeList.value!!.indexOf(EffectType.TEXT))
            screen.popupMenu()[1].performClick()
            screen.idle()
        }
        fun shown(tag: String) = editor.childFragmentManager.findFragmentByTag(tag)?.view

        addCaptions()
        // Without the licence the view model raises its event and no captions sheet opens.
        idleUntil { vm.captionsNotAvailableEvent.value != null }
        assertNull(shown("CaptionsBottomSheet"))

        // The licence holds only while the tap runs; the polling afterwards runs with NONE again.
        withCaptionsLicence { addCaptions() }
        idleUntil { captions().size == 2 }
        assertEquals(listOf("Speech 1" to 200L..1000L, "Speech 2" to 1600L..2500L),
            captions().map { it.appearanceParams.text to it.startOnTimelineMs..it.startOnTimelineMs + it.effectDurationMs })
        shown("CaptionsBottomSheet")!!.findViewById<View>(R.id.doneButton)!!.performClick()
        screen.idle()
        // Done leaves the sheet and puts the editor in the EditCaptions state.
        assertEquals(VideoEditingViewModel.ViewState.EditCaptions, vm.viewState.value)

        screen.tapEffect(views, "Speech 1")
        screen.tapItem(views.captionsActionsList, 1) // Edit
        val list = shown("CaptionsBottomSheet")!!.findViewById<LinearLayout>(R.id.listOfCaptions)!!
        (list.getChildAt(0) as EditText).setText("Hello")
        shown("CaptionsBottomSheet")!!.findViewById<View>(R.id.doneButton)!!.performClick()
        idleUntil { captions().first().appearanceParams.text == "Hello" }

        screen.tapEffect(views, "Speech 2")
        screen.tapItem(views.captionsActionsList, 2) // Delete
        shown("CaptionsDeleteDialog")!!.findViewById<View>(R.id.alertDeleteSelectedButton)!!.performClick()
        idleUntil { captions().size == 1 }
        assertEquals(listOf("Hello"), captions().map { it.appearanceParams.text })
    }

    @Test
    fun anUnknownCaptionStyleFallsBackToPlainText() {
        // Initializing the SDK module fills GlobalContext, from which the helpers below are taken.
        JsSide(app).modules.getValue("FenriroSdk").initialize()
        val captionsVm = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().getViewModel<CaptionsViewModel>()
        val koin = GlobalContext.get()
        val caption = koin.get<TextHelper>().createCaptionTextEffect(CaptionsData(UUID.randomUUID(), "Hi", 0, 1000), Size(720, 1280))
        // Style id 7 is added as a caption style that the check expects to match no known style.
        koin.get<TimelineEffectsHelper>().addCaptionsEffects(listOf(caption.copy(appearanceParams = caption.appearanceParams.copy(textStyleId = 7))))
        captionsVm.restoreSelectedCaptionsStyleSettings()
        // The restore falls back to TextStyleType.None but keeps id 7 in the current style.
        assertEquals(TextStyleType.None, captionsVm.selectedTextStyle)
        assertEquals(7L, captionsVm.currentCaptionsStyle.value?.textStyleId)
    }

    companion object {
        /**
         * Writes [speech] (ms from..to, silence elsewhere) into [file] as 8 kHz 16-bit PCM: the sound that the camera's
         * stand-in, which records none, leaves out of a clip.
         */
        fun speech(file: File, durationMs: Int, vararg speech: IntRange) {
            // 8 samples per ms and 2 bytes each: 3000 ms gives 24000 samples, 48000 bytes.
            val pcm = ByteBuffer.allocate(durationMs * 8 * 2).order(ByteOrder.LITTLE_ENDIAN)
            // Sample i lies in millisecond i / 8. Inside a speech span the samples alternate
            // between +8000 and -8000; everywhere else they are 0.
            repeat(durationMs * 8) { i -> pcm.putShort(if (speech.any { i / 8 in it }) (if (i % 2 == 0) 8000 else -8000).toShort() else 0) }
            WavWriter.makeWav(file, pcm.array(), 1, 8000)
        }

        /** Runs [block] behind the licence check with captions on: test code alone sets it, as MusicCatalogue does. */
        fun <T> withCaptionsLicence(block: () -> T): T {
            // The license field is private, so it is made accessible; the manager is a Kotlin
            // object, so the object itself is the instance.
            val field = FenriroLicenseManager::class.java.getDeclaredField("license").apply { isAccessible = true }
            field.set(FenriroLicenseManager, FenriroLicense(supportsSoundstripe = false, supportsBgSeparation = false, supportsClosedCaptions = true))
            // finally restores NONE even when block throws, so later tests run unlicensed.
            return try { block() } finally { field.set(FenriroLicenseManager, FenriroLicense.NONE) }
        }
    }
}
