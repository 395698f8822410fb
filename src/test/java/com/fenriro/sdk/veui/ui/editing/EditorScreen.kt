package com.fenriro.sdk.veui.ui.editing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.cameraui.ui.CameraScreen
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding
import java.time.Duration
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** Records [clips] with the camera and taps next: the host opens the editor screen with them. */
fun CameraScreen.openEditor(vararg clips: Duration): VideoEditingFragment {
    // The machine's free space, which the editor checks.
    ShadowStatFs.registerStats(GlobalContext.get().get<EditorSessionHelper>().moviesStorage, 100_000, 100_000, 100_000)
    clips.forEach { recordClip(it) }
    tap(overlay.cameraOverlayNextBtn)
    return host.supportFragmentManager.findFragmentByTag(VideoEditingFragment.TAG) as VideoEditingFragment
}

/** The effects row of the editor's timeline. */
val FragmentVideoEditingBinding.effectsRow: ViewGroup
    get() = editorTimelineView.findViewById(R.id.timelineEffectContainerView)!!

/** A tap on the effect that the timeline's effects row shows as [text] (the add-audio button shows "Add audio"). */
fun CameraScreen.tapEffect(views: FragmentVideoEditingBinding, text: String) {
    val row = views.effectsRow
    row.draw(Canvas(Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888))) // places the row's views
    val view = (0 until row.childCount).map { row.getChildAt(it) }.single { (it as? TextView)?.text?.toString() == text }
    val now = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, it, view.x, view.y + 1, 0))
    }
    idle()
}

/** A tap on the [index]th item of one of the editor's lists (effect types, action lists). */
fun CameraScreen.tapItem(list: RecyclerView, index: Int) {
    Thread.sleep(50) // the list's diff runs on a background thread
    idle()
    // A layout pass, which the host has no frame for, binds the list's new items.
    list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
    list.layout(list.left, list.top, list.right, list.bottom)
    tap(list.findViewHolderForAdapterPosition(index)!!.itemView)
}

/** The entries of the editor's last popup menu. */
fun CameraScreen.popupMenu(): List<View> = (shadowOf(app).latestPopupWindow.contentView as ViewGroup).let { m -> List(m.childCount) { m.getChildAt(it) } }

/** The texts of the items that one of the editor's lists shows. */
fun CameraScreen.itemTexts(list: RecyclerView): List<CharSequence> =
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text)!!.text }

/** The ExoPlayer of each music effect that the editor's shared video player plays. */
fun musicPlayers(): List<ExoPlayer> {
    fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!
    val players = GlobalContext.get().get<VideoPlayerProvider>().field("instance").field("musicPlayers") as Map<*, *>
    return players.values.map { it!!.field("player") as ExoPlayer }
}
