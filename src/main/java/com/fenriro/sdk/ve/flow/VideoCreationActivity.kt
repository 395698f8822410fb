/*
 * Hosts the video-creation flow's fragments in the content view. A fresh launch starts at the
 * camera, and the editor and preview are swapped in as each screen's callback fires. Screens reach
 * the activity through the callback interfaces it implements. It routes permission answers by
 * request code and hands gallery picks and music tracks to the editor, which it finds by tag. The
 * camera's clips go to the shared view model and, as timeline ranges, to the editor. The preview's
 * export finishes the activity, and a finish without a completed export reports a cancel to
 * ExportResultHandler.
 */
package com.fenriro.sdk.ve.flow

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.fenriro.sdk.cameraui.ui.CameraFragment
import com.fenriro.sdk.core.data.OnGalleryResultHandler
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.SessionExportManager
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.core.ui.GalleryPermissionRequestConsumer
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import com.fenriro.sdk.core.ui.ext.permissionsForCamera
import com.fenriro.sdk.core.ui.ext.permissionsForStorage
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.domain.EditorArgs
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.ui.OnObjectEffectEditorActionHandler
import com.fenriro.sdk.veui.ui.editing.VideoEditingFragment
import com.fenriro.sdk.veui.ui.editor.EditorFragment
import com.fenriro.sdk.veui.ui.preview.EditingPreviewFragment
import com.fenriro.sdk.veui.ui.sticker.EditorStickersFragment
import com.fenriro.sdk.veui.ui.trimmer.VideoTrimmerFragment
import kotlin.reflect.KClass
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The SDK's host activity: the video-creation flow's screens, starting at the camera. It answers
 * what the screens ask of their host (permissions, the gallery's result) and takes what each hands
 * on.
 */
class VideoCreationActivity : AppCompatActivity(), CameraFragment.OnActionCallback, OnGalleryResultHandler,
    EditingPreviewFragment.OnActionCallback, EditorFragment.OnActionCallback, VideoTrimmerFragment.ActionCallback,
    OnObjectEffectEditorActionHandler, OnMusicTrackHandler {

    /**
     * Koin's viewModel delegate resolves this lazily, and the same instance survives configuration
     * changes of this activity.
     */
    val videoCreationViewModel: VideoCreationViewModel by viewModel()

    /**
     * Set only when the export job completes without an exception; onDestroy reads it to tell a
     * finished export from leaving early.
     */
    private var exportCompleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start adds the camera. After recreation, the fragment manager restores the
        // existing screens and back stack, and replacing them here would drop them.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CameraFragment.newInstance(null, null), CameraFragment.TAG)
                .commit()
        }
    }

    private val cameraFragment: CameraFragment?
        get() = supportFragmentManager.findFragmentByTag(CameraFragment.TAG) as? CameraFragment

    /**
     * Looked up by tag on each access, so it is null unless the editor is attached; gallery and
     * music results are then dropped.
     */
    private val editorFragment: VideoEditingFragment?
        get() = supportFragmentManager.findFragmentByTag(VideoEditingFragment.TAG) as? VideoEditingFragment

    /** Shows [fragment] in place of the current screen; back returns to that screen. */
    private fun open(fragment: androidx.fragment.app.Fragment, tag: String) {
        // Popping this transaction restores the replaced screen, which onEditorBack relies on to
        // return to the camera.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * The request code lets onRequestPermissionsResult route the answer back to the screen that
     * asked.
     */
    override fun onCameraPermissionsRequest() =
        ActivityCompat.requestPermissions(this, permissionsForCamera, REQUEST_CAMERA)

    override fun onGalleryPermissionsRequest() =
        ActivityCompat.requestPermissions(this, permissionsForStorage, REQUEST_GALLERY)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array counts as denied, as does any single refused permission.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        when (requestCode) {
            REQUEST_CAMERA -> cameraFragment?.onCameraPermissionsGranted(granted)
            // The gallery answer goes to the screen showing in the content container, and only if
            // it implements GalleryPermissionRequestConsumer; otherwise it is dropped.
            REQUEST_GALLERY -> (supportFragmentManager.findFragmentById(android.R.id.content) as? GalleryPermissionRequestConsumer)
                ?.onGalleryPermissionsGranted(granted)
        }
    }

    /**
     * These camera notifications need no action from this host.
     */
    override fun onCameraOverlayReady() = Unit

    override fun onCameraOpening(isOpening: Boolean) = Unit

    override fun onCameraOpenTextOnMask() = Unit

    // The camera's clips open the editor; drafts are kept as the SDK's DraftConfig says.
    override fun onCameraOpenEditor(videos: List<VideoDetails>, musicTrack: TrackData?) {
        // The model gets the clips first. Each range then plays its whole clip from 0 at speed 1,
        // as VideoRecordRange's defaults give.
        videoCreationViewModel.onCameraClips(videos, musicTrack)
        val ranges = videos.map {
            VideoRecordRange(it.sourceUri, it.durationMs, type = it.type, pipApplied = it.pipApplied,
                containsAudio = it.containsAudio, additionalAudioSourceUri = it.additionalAudioSourceUri)
        }
        open(VideoEditingFragment.newInstance(EditorArgs(VideoRangeList(ranges), saveDrafts = true)), VideoEditingFragment.TAG)
    }

    // This version holds no trimmer screen: the camera's clips wait in the flow's view model.

    override fun onCameraOpenTrimmer(videos: List<VideoDetails>, musicTrack: TrackData?) =
        videoCreationViewModel.onCameraClips(videos, musicTrack)

    /**
     * Added sources carry no music track, so null is passed.
     */
    override fun onCameraAddNewSources(videos: List<VideoDetails>) =
        videoCreationViewModel.onCameraClips(videos, null)

    /**
     * The flag is on the window, so it stays set across screen changes until the camera clears it.
     */
    override fun cameraKeepScreenOn(isKeepAlive: Boolean) {
        if (isKeepAlive) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun handleGalleryResult(mode: OpenGalleryMode, content: List<Uri>) {
        SdkLogger.debug(TAG, "Gallery result in $mode: ${content.size} item(s)")
        // Gallery results in any other mode are only logged.
        if (mode == OpenGalleryMode.ADD_TO_VIDEO_EDITING) {
            // The extractor is fetched by its qualifier on each result; Koin throws if no binding
            // has that name.
            val durations = get<DurationExtractor>(named("videoDurationExtractor"))
            // A clip whose duration cannot be read gets 0, which gives it zero playback length on
            // the timeline.
            editorFragment?.addFromGallery(content.map { VideoRecordRange(it, durations.extract(it) ?: 0L) })
        }
    }

    override fun onTrimmerReady() = Unit

    // The editor's back (after its confirmation) returns to the camera.
    override fun onEditorBack() {
        // Popping undoes the editor's replace transaction and brings the camera fragment back.
        supportFragmentManager.popBackStack()
    }

    // The editor's next and preview have filled the export parameters: the preview opens on them.
    override fun onEditorNext(isTemplate: Boolean, draft: Draft?) = onEditorOpenPreview()

    /**
     * The preview is added to the back stack, so back from the preview returns to the editor.
     */
    override fun onEditorOpenPreview() = open(EditingPreviewFragment(), EditingPreviewFragment.TAG)

    // The editor's sticker action: the picker hands its sticker (or its cancel) to the editor.
    override fun handleAddObjectEffect(type: KClass<out ObjectEffect>, effect: ObjectEffect?) {
        // Only the sticker type opens a picker; other object effect types and the passed effect
        // are ignored here.
        if (type == ObjectEffect.StickerEffect::class) {
            EditorStickersFragment.newInstance().show(supportFragmentManager, EditorStickersFragment.TAG)
        }
    }

    override fun handleMusicTrack(trackData: TrackData?) {
        // A null track is forwarded as it is.
        editorFragment?.handleMusicTrack(trackData)
    }

    // The preview's next and download export the session; the flow ends with the export's result.
    override fun onPreviewNext() {
        // The export runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // first; its completion then gets a non-null cause, and exportCompleted stays false.
        get<SessionExportManager>().export(lifecycleScope).invokeOnCompletion { cause ->
            if (cause == null) exportCompleted = true
            // The activity finishes whether the export succeeded, failed or was cancelled.
            finish()
        }
    }

    /**
     * Download takes the same path as next.
     */
    override fun onPreviewDownload() = onPreviewNext()

    /**
     * isFinishing keeps a recreation, such as a rotation, from reporting a cancel.
     * ExportResultHandler delivers only once, so a cancel after an earlier result is dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Leaving the flow before its export ends it without a video.
        if (isFinishing && !exportCompleted) get<ExportResultHandler>().onCancelled()
    }

    private companion object {
        const val TAG = "VideoCreationActivity"
        /**
         * Both codes are matched only in onRequestPermissionsResult.
         */
        const val REQUEST_CAMERA = 1001
        const val REQUEST_GALLERY = 1002
    }
}
