package com.fenriro.sdk.veui.ui.preview

import android.view.View
import com.fenriro.sdk.cameraui.ui.CameraScreen
import com.fenriro.sdk.veui.databinding.FragmentEditingPreviewBinding
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding
import com.fenriro.sdk.veui.ui.editing.VideoEditingViewModel
import com.fenriro.sdk.veui.ui.editing.openEditor
import java.io.File
import java.time.Duration

/**
 * The preview as a user reaches it: JS opens the editor, two clips are recorded at the camera, its
 * next opens the editor with them, and the editor's next opens the preview in the SDK's host.
 */
internal class PreviewScreen(beforeClips: () -> Unit = {}, editing: CameraScreen.(VideoEditingViewModel) -> Unit = {}) {
  val camera = CameraScreen().also { beforeClips() }
  val clips: List<File>

  init {
    val editor = camera.openEditor(Duration.ofSeconds(2), Duration.ofSeconds(3))
    clips = editor.videoEditingViewModel.currentVideoRecordRanges.map { File(it.sourceUri.path!!) }
    camera.editing(editor.videoEditingViewModel)
    tapAndWait(FragmentVideoEditingBinding.bind(editor.requireView()).editorNextButton)
  }

  val fragment get() = camera.host.supportFragmentManager.findFragmentByTag(EditingPreviewFragment.TAG) as EditingPreviewFragment
  val views get() = FragmentEditingPreviewBinding.bind(fragment.requireView())

  /** Taps [view] and waits for what it starts off the main thread (the draft, the export). */
  fun tapAndWait(view: View) {
    camera.tap(view)
    Thread.sleep(300)
    camera.idle()
  }
}
