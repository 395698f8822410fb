/*
 * A 4×2 I420 buffer pushed with timestamp 1234 must reach the frame processor at that size, and
 * frameTimeNanos must hold the timestamp.
 */
package com.fenriro.sdk.input

import com.fenriro.sdk.frame.FramePixelBuffer
import com.fenriro.sdk.frame.FramePixelBufferFormat
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StreamInputTest {
  @Test
  fun pushedI420FrameReachesTheProcessorWithItsTimestamp() {
    val input = StreamInput()
    // I420 at 4×2 needs 8 luma bytes plus 2 U and 2 V bytes, which makes 12.
    val pixels = ByteBuffer.allocate(12)

    input.push(FramePixelBuffer(pixels, 4, 2, FramePixelBufferFormat.I420_BT601_FULL), 1234L)

    val image = input.frameProcessor().pop().frameData.fullImg
    assertEquals(4, image.size.width)
    assertEquals(2, image.size.height)
    assertEquals(1234L, input.frameTimeNanos)
  }
}
