package com.fenriro.sdk.veui.ui.sharing

import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.ReadableMap
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.preview.PreviewScreen
import com.fenriro.sdk.veui.ui.sharing.SharingActionHandler.SharingTarget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * P4: the video that the flow exported goes to the app the user picks. No screen of the flow hosts
 * sharing (the host ends with the export), so the SDK's view model is taken as its Koin builds it.
 */
@RunWith(RobolectricTestRunner::class)
class SharingTest {

    @Test
    fun theExportedVideoIsSharedOnceExported() {
        val screen = PreviewScreen()
        val app = screen.camera.app
        val viewModel = GlobalContext.get().get<VideoSharingViewModel>()
        viewModel.share(app, SharingTarget.OTHER)
        assertEquals(R.string.sharing_export_is_not_finished, viewModel.errorMessage.value?.peekContent())

        screen.tapAndWait(screen.views.nextButton)
        viewModel.share(app, SharingTarget.OTHER)
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val exported = (screen.camera.editorCall.single() as ReadableMap).getString("exportedVideo")
        assertEquals(Uri.parse(exported), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        shadowOf(app).checkActivities(true)
        viewModel.share(app, SharingTarget.INSTAGRAM_STORIES)
        assertEquals(R.string.sharing_export_app_not_found, viewModel.errorMessage.value?.peekContent())
    }
}
