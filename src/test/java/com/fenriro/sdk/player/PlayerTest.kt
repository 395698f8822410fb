/*
 * Connects a StreamInput to the Player with an output that records the size of each presented
 * render target. It then plays and pushes two RGBA frames, 16×8 and then 8×16. After each push,
 * the main looper's clock is advanced until a presentation at that frame's size appears. Finally,
 * the effect width must follow the last frame, and the render status callback must report a
 * render.
 */
package com.fenriro.sdk.player

import android.os.Looper
import android.util.Size
import com.fenriro.sdk.frame.FramePixelBuffer
import com.fenriro.sdk.frame.FramePixelBufferFormat
import com.fenriro.sdk.input.StreamInput
import com.fenriro.sdk.output.IOutput
import com.fenriro.sdk.render_target.OpenGLRenderTarget
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
  @Test
  fun loopDrawsTheInputsFramesToTheOutputAtTheFramesSize() {
    // Frames come as the clock is advanced, not each time the Drawer registers again.
    ShadowChoreographer.setPaused(true)
    val player = Player()
    val input = StreamInput()
    val presented = LinkedBlockingQueue<Size>()
    val statuses = LinkedBlockingQueue<Boolean>()
    // The output receives an OpenGLRenderTarget, and only its size is queued.
    player.use(input, IOutput { presented.add((it as OpenGLRenderTarget).size) })
    player.setRenderStatusCallback { rendered, _ -> statuses.add(rendered) }

    player.play()
    for ((width, height) in listOf(16 to 8, 8 to 16)) {
      // RGBA takes 4 bytes per pixel: 16 × 8 × 4 = 512 bytes.
      input.push(FramePixelBuffer(ByteBuffer.allocate(width * height * 4), width, height, FramePixelBufferFormat.BPC8_RGBA), 1L)
      assertTrue(presentsAt(Size(width, height), presented))
    }
    // Width 8 comes from the second frame, 8×16.
    assertEquals(8, player.effectPlayer.effectManager().effectSize().width)
    // take blocks until the first status arrives, which must be true.
    assertTrue(statuses.take())
    player.close()
  }

  /** Advances the display clock until a frame is presented at the given size. */
  private fun presentsAt(size: Size, presented: LinkedBlockingQueue<Size>): Boolean {
    // This allows at most 100 rounds of 40 ms clock each, which is 4 s of display time.
    repeat(100) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
      // Polling drains the queue, waiting 20 ms each time, until a poll comes back empty or a
      // matching size is found.
      if (generateSequence { presented.poll(20, TimeUnit.MILLISECONDS) }.any { it == size }) return true
    }
    return false
  }
}
