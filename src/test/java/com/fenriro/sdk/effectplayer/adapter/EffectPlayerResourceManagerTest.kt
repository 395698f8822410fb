/*
 * Writes a resources zip into a temporary storage directory, then runs init on it. The zip holds
 * two directory entries, one model file and one entry whose name climbs out with "..". The model
 * must be unpacked under nnDirPath, and nothing may be written outside the storage.
 */
package com.fenriro.sdk.effectplayer.adapter

import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EffectPlayerResourceManagerTest {
  @Test
  fun unpacksTheDownloadedZipAndSkipsEntriesOutsideIt() {
    val storage = Files.createTempDirectory("storage").toFile()
    ZipOutputStream(File(storage, EffectPlayerResourceManager.RESOURCES_ZIP).outputStream()).use { zip ->
      for ((name, text) in listOf("bnb-resources/" to null, "bnb-resources/android_nn/" to null,
          "bnb-resources/android_nn/face.model" to "model", "bnb-resources/../../escaped.txt" to "x")) {
        zip.putNextEntry(ZipEntry(name))
        // Directory entries carry null text, so they get no bytes.
        text?.let { zip.write(it.toByteArray()) }
        zip.closeEntry()
      }
    }
    val manager = EffectPlayerResourceManager(RuntimeEnvironment.getApplication().assets, storage, true)

    manager.init()

    assertEquals("model", File(manager.nnDirPath, "face.model").readText())
    // The escaped entry would land in storage's parent, so that is where its absence is checked.
    assertFalse(File(storage.parentFile, "escaped.txt").exists())
  }
}
