package com.fenriro.sdk.ve.flow

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.fenriro.sdk.cameraui.ui.CameraFragment
import com.fenriro.sdk.core.data.OnGalleryResultHandler
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.core.ui.CameraPermissionRequestConsumer
import com.fenriro.sdk.core.ui.GalleryPermissionRequestConsumer
import com.fenriro.sdk.core.ui.ext.permissionsForCamera
import com.fenriro.sdk.core.ui.ext.permissionsForStorage
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The SDK's host activity: the video-creation flow's screens, starting at the camera. It answers
 * what the screens ask of their host (permissions, the gallery's result) and takes what each hands
 * on.
 */
class VideoCreationActivity : AppCompatActivity(), CameraFragment.OnActionCallback, OnGalleryResultHandler {

    val videoCreationViewModel: VideoCreationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CameraFragment.newInstance(null, null), CameraFragment.TAG)
                .commit()
        }
    }

    private val cameraFragment: CameraFragment?
        get() = supportFragmentManager.findFragmentByTag(CameraFragment.TAG) as? CameraFragment

    override fun onCameraPermissionsRequest() =
        ActivityCompat.requestPermissions(this, permissionsForCamera, REQUEST_CAMERA)

    override fun onGalleryPermissionsRequest() =
        ActivityCompat.requestPermissions(this, permissionsForStorage, REQUEST_GALLERY)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        when (requestCode) {
            REQUEST_CAMERA -> (cameraFragment as CameraPermissionRequestConsumer?)?.onCameraPermissionsGranted(granted)
            REQUEST_GALLERY -> (cameraFragment as GalleryPermissionRequestConsumer?)?.onGalleryPermissionsGranted(granted)
        }
    }

    override fun onCameraOverlayReady() = Unit

    override fun onCameraOpening(isOpening: Boolean) = Unit

    override fun onCameraOpenTextOnMask() = Unit

    // Until the editor and the trimmer join the flow, the clips wait in the flow's view model.
    override fun onCameraOpenEditor(videos: List<VideoDetails>, musicTrack: TrackData?) =
        videoCreationViewModel.onCameraClips(videos, musicTrack)

    override fun onCameraOpenTrimmer(videos: List<VideoDetails>, musicTrack: TrackData?) =
        videoCreationViewModel.onCameraClips(videos, musicTrack)

    override fun onCameraAddNewSources(videos: List<VideoDetails>) =
        videoCreationViewModel.onCameraClips(videos, null)

    override fun cameraKeepScreenOn(isKeepAlive: Boolean) {
        if (isKeepAlive) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun handleGalleryResult(mode: OpenGalleryMode, content: List<Uri>) {
        SdkLogger.debug(TAG, "Gallery result in $mode: ${content.size} item(s)")
    }

    private companion object {
        const val TAG = "VideoCreationActivity"
        const val REQUEST_CAMERA = 1001
        const val REQUEST_GALLERY = 1002
    }
}
