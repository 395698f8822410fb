/*
 * A 40×30 bitmap given to take must come out of the frame processor once with that size. A second
 * pop holds null frame data.
 */
package com.fenriro.sdk.input

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhotoInputTest {
  @Test
  fun takenBitmapReachesTheFrameProcessor() {
    val input = PhotoInput()

    input.take(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))

    val frame = input.frameProcessor().pop().frameData
    assertEquals(40, frame.fullImgFormat.width)
    assertEquals(30, frame.fullImgFormat.height)
    // The photo is delivered on one pop only.
    assertNull(input.frameProcessor().pop().frameData)
  }
}
