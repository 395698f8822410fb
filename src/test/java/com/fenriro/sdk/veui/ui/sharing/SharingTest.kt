package com.fenriro.sdk.veui.ui.sharing

import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.fenriro.sdk.export.data.ExportBundleProvider
import com.fenriro.sdk.ve.flow.ExportResultHandler
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.sharing.SharingActionHandler.SharingTarget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** P4: the exported video goes to the app the user picks. */
@RunWith(RobolectricTestRunner::class)
class SharingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val results = ExportResultHandler()
    private val viewModel = VideoSharingViewModel(SharingActionHandler(), results)

    @Test
    fun theExportedVideoIsSharedOnceExported() {
        viewModel.share(app, SharingTarget.OTHER)
        assertEquals(R.string.sharing_export_is_not_finished, viewModel.errorMessage.value?.peekContent())

        results.onExported(bundleOf(ExportBundleProvider.EXTRA_EXPORTED_VIDEO to "file:///export/video.mp4"))
        viewModel.share(app, SharingTarget.OTHER)
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse("file:///export/video.mp4"), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        shadowOf(app).checkActivities(true)
        viewModel.share(app, SharingTarget.INSTAGRAM_STORIES)
        assertEquals(R.string.sharing_export_app_not_found, viewModel.errorMessage.value?.peekContent())
    }
}
