package com.fenriro.sdk.veui.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import java.lang.ref.WeakReference

/**
 * The media picker the editor adds clips from ("mediaDataProvider"): the system's document
 * picker for videos, several at once.
 */
class GalleryContentProvider : ContentFeatureProvider<List<Uri>, Fragment> {

    override fun requestContent(context: Context, extras: Bundle): ContentFeatureProvider.Result<List<Uri>> =
        ContentFeatureProvider.Result.RequestUi(
            Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("video/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true).putExtras(extras)
        )

    /** Shows the picker over [hostComponent]; [block] gets the picked uris (none when cancelled). */
    override fun handleResult(hostComponent: WeakReference<Fragment>, intent: Intent, block: (List<Uri>) -> Unit) {
        // If the host fragment is gone, nothing is launched and block is never called.
        val host = hostComponent.get() ?: return
        // commitNow attaches the fragment synchronously rather than queuing the transaction.
        host.childFragmentManager.beginTransaction().add(PickerFragment(intent, block), PickerFragment.TAG).commitNow()
    }

    /** Starts the picker and hands its result on, then leaves. */
    class PickerFragment(private val intent: Intent? = null, private val block: (List<Uri>) -> Unit = {}) : Fragment() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A fragment restored by the system comes back through the no-argument constructor
            // with a null intent and the empty block, so it only removes itself.
            if (intent == null) parentFragmentManager.beginTransaction().remove(this).commit()
            else @Suppress("DEPRECATION") startActivityForResult(intent, REQUEST)
        }

        @Deprecated("The platform's result call, kept for the picker's one request")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val clip = data?.clipData
            // A non-OK result gives an empty list; a multi-selection arrives in clipData, one uri
            // per item; otherwise the single data uri is used, or nothing if it is absent.
            val uris = when {
                resultCode != Activity.RESULT_OK -> emptyList()
                clip != null -> List(clip.itemCount) { clip.getItemAt(it).uri }
                else -> listOfNotNull(data?.data)
            }
            parentFragmentManager.beginTransaction().remove(this).commit()
            block(uris)
        }

        companion object {
            const val TAG = "GalleryPicker"
            private const val REQUEST = 7001
        }
    }
}
