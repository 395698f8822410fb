package com.zalrefen.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start under Robolectric: MainApplication is created, MainActivity goes through its
 * lifecycle, and what the screen shows (the splash over the React root view, as React Native's
 * JS engine can't load here) is written to app/target/screens/start.png with its view tree.
 * Run by the README's start command; CI's test run leaves it out (its name is no *Test).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    println("Application: ${app.javaClass.name}, device performance class ${app.devicePerformance.mediaPerformanceClass}")
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    println("Activity: ${activity.javaClass.name}, lifecycle: ${activity.lifecycle.currentState}")
    val screen = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView
    println(screenshot(screen, "start"))
    printTree(activity.window.decorView, "")
    if (screen !== activity.window.decorView) printTree(screen, "")
  }

  companion object {
    fun screenshot(view: View, name: String): String {
      view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
      view.layout(0, 0, 1080, 1920)
      val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
      view.draw(Canvas(bitmap))
      val file = File("target/screens/$name.png").absoluteFile
      file.parentFile.mkdirs()
      file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
      return "Screenshot: $file"
    }

    fun printTree(view: View, indent: String) {
      val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
      println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""} ${view.width}x${view.height}" +
        (if (view.visibility != View.VISIBLE) " hidden" else ""))
      if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
    }
  }
}
