package com.fenriro.sdk.veui.ui.sticker

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.StickerEffectCreationParams
import com.fenriro.sdk.veui.ui.OnStickerEffectChangeHandler
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** E3 sticker: with the host's placeholder GIF key the picker asks for a key; closing it tells the editor. */
@RunWith(RobolectricTestRunner::class)
class StickerPickerTest {
    /**
     * The application is cast to `MainApplication` because the JS side is built from it.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /** The editor screen's part: the picker's result handler. */
    class Editor : Fragment(), OnStickerEffectChangeHandler {
        /**
         * Records each handler call by name, so the test can check both which calls came and how
         * many.
         */
        val calls = mutableListOf<String>()
        override fun onStickerEffectAdded(params: StickerEffectCreationParams) { calls += "added" }
        override fun onBottomSheetCanceled() { calls += "canceled" }
    }

    class Host : FragmentActivity() {
        val editor = Editor()

        override fun onCreate(savedInstanceState: Bundle?) {
            // The Material Components theme is set before `super.onCreate`, because Material
            // widgets require it to be in place when the activity creates its views.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
            super.onCreate(savedInstanceState)
            // `commitNow` adds the editor before `onCreate` returns, so it is already attached
            // when the test shows the picker.
            supportFragmentManager.beginTransaction().add(android.R.id.content, editor).commitNow()
        }
    }

    @Test
    fun placeholderKeyShowsNoKeyAndCancelReachesTheEditor() {
        JsSide(app).modules.getValue("FenriroSdk").initialize()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Shows the picker as a dialog fragment on the host's fragment manager under its tag.
        EditorStickersFragment.newInstance().show(host.supportFragmentManager, EditorStickersFragment.TAG)
        // Lets the dialog's show transaction and view creation run on the main looper.
        shadowOf(Looper.getMainLooper()).idle()

        val picker = host.supportFragmentManager.findFragmentByTag(EditorStickersFragment.TAG) as EditorStickersFragment
        val message = picker.requireView().findViewById<TextView>(R.id.editorStickersNoStickers)!!
        // The message must be the no-key string.
        assertEquals(app.getString(R.string.stickers_no_key), message.text.toString())

        // Cancelling the dialog, instead of dismissing it, must reach the editor as exactly one
        // "canceled" call.
        picker.requireDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("canceled"), host.editor.calls)
    }
}
