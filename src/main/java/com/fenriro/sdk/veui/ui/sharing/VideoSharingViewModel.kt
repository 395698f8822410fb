/*
 * Reads the last export's video URI string from ExportResultHandler and shares it through
 * SharingActionHandler. It posts a one-shot string resource as an error when there is no video or
 * no app takes it.
 */
package com.fenriro.sdk.veui.ui.sharing

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.export.data.ExportBundleProvider
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.ve.flow.ExportResultHandler

/**
 * Shares the video that the flow exported last; [errorMessage] says when the export isn't
 * finished or no app takes the video.
 */
class VideoSharingViewModel(
    private val sharingActionHandler: SharingActionHandler,
    private val exportResultHandler: ExportResultHandler
) : ViewModel() {

    private val _errorMessage = MutableLiveData<Event<Int>>()
    val errorMessage: LiveData<Event<Int>> get() = _errorMessage

    fun share(context: Context, target: SharingActionHandler.SharingTarget) {
        // A missing bundle and a bundle without the key both count as an export that isn't
        // finished.
        val video = exportResultHandler.lastExported?.getString(ExportBundleProvider.EXTRA_EXPORTED_VIDEO)
        when {
            video == null -> _errorMessage.value = Event(R.string.sharing_export_is_not_finished)
            // share returns false when startActivity finds no activity for the intent.
            !sharingActionHandler.share(context, target, Uri.parse(video)) ->
                _errorMessage.value = Event(R.string.sharing_export_app_not_found)
        }
    }
}
