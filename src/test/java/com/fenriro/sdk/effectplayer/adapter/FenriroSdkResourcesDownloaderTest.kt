/*
 * Serves a fixed 1000-byte body from a loopback HttpServer and runs download against a temporary
 * storage directory. ShadowStatFs fakes the directory's free space. With room, download must
 * return true and write the body to RESOURCES_ZIP byte for byte. With no free blocks, it must
 * return false and leave no file. The server starts before each test and stops after it.
 */
package com.fenriro.sdk.effectplayer.adapter

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class FenriroSdkResourcesDownloaderTest {
  /**
   * The bytes run 0, 1, 2 and so on, wrapping as bytes, so any reordering or truncation fails the
   * comparison.
   */
  private val body = ByteArray(1000) { it.toByte() }
  /**
   * Port 0 lets the system choose a free port, which url reads back from server.address.
   */
  private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
    createContext("/bnb.zip") { exchange ->
      exchange.sendResponseHeaders(200, body.size.toLong())
      exchange.responseBody.use { it.write(body) }
    }
  }
  private val url get() = "http://localhost:${server.address.port}/bnb.zip"
  private val storage = Files.createTempDirectory("storage").toFile()

  @Before
  fun start() = server.start()

  @After
  fun stop() = server.stop(0)

  @Test
  fun downloadsTheZipIntoTheStorage() {
    // Registering 100 total, free and available blocks gives room for twice the 1000-byte body.
    ShadowStatFs.registerStats(storage, 100, 100, 100)

    assertTrue(runBlocking { FenriroSdkResourcesDownloader.download(storage, url) })
    assertArrayEquals(body, File(storage, EffectPlayerResourceManager.RESOURCES_ZIP).readBytes())
  }

  @Test
  fun refusesWhenTwiceTheSizeDoesNotFit() {
    // With zero free and available blocks, even the body alone cannot fit.
    ShadowStatFs.registerStats(storage, 100, 0, 0)

    assertFalse(runBlocking { FenriroSdkResourcesDownloader.download(storage, url) })
    assertFalse(File(storage, EffectPlayerResourceManager.RESOURCES_ZIP).exists())
  }
}
