package com.zalrefen.android

import com.facebook.jni.HybridData
import com.facebook.react.bridge.ReadableNativeArray
import com.facebook.react.bridge.ReadableNativeMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.soloader.SoLoader
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric, the Android host here, installs no native libraries: React Native's SoLoader is
 * put in its test mode (loading nothing) before MainApplication starts, its feature flags are read
 * on the JVM side (React Native's own set-up for JVM tests), and each test starts from a fresh
 * process state, so the Koin of the previous one is stopped and the security provider that it
 * registered (from its own class loader, which a test in another graphics mode doesn't share) goes.
 */
class HostEnvironment : TestEnvironmentLifecyclePlugin {
  override fun onSetupApplicationState() {
    SoLoader.setInTestMode()
    ReactNativeFeatureFlagsForTests.setUp()
    stopKoin()
    java.security.Security.removeProvider("SC")
  }
}

/**
 * With no native libraries loaded, a merged library has no JNI_OnLoad to run; React Native's JS
 * engine then fails at its first native call, on React Native's own background thread.
 */
@Implements(className = "com.facebook.react.soloader.OpenSourceMergedSoMapping")
class ShadowMergedSoMapping {
  @Implementation
  fun invokeJniOnload(libraryName: String) {}
}

/**
 * The bridge's native maps keep their entries in React Native's JNI library, which can't load
 * here: the host keeps them on the JVM side, so that maps made for JS can be read back.
 */
@Implements(ReadableNativeMap::class)
open class ShadowReadableNativeMap {
  val entries = LinkedHashMap<String, Any?>()

  @Implementation
  protected fun importKeys(): Array<String> = entries.keys.toTypedArray()

  @Implementation
  protected fun importValues(): Array<Any?> = entries.values.toTypedArray()

  @Implementation
  protected fun importTypes(): Array<Any> = entries.values.map { readableType(it) }.toTypedArray()
}

@Implements(WritableNativeMap::class)
class ShadowWritableNativeMap : ShadowReadableNativeMap() {
  @Implementation
  fun putString(key: String, value: String?) { entries[key] = value }

  @Implementation
  fun putNull(key: String) { entries[key] = null }

  @Implementation
  fun putBoolean(key: String, value: Boolean) { entries[key] = value }

  @Implementation
  fun putDouble(key: String, value: Double) { entries[key] = value }

  @Implementation
  fun putInt(key: String, value: Int) { entries[key] = value.toDouble() }

  @Implementation
  protected fun putNativeMap(key: String, value: ReadableNativeMap?) { entries[key] = value }

  @Implementation
  protected fun putNativeArray(key: String, value: ReadableNativeArray?) { entries[key] = value }

  companion object {
    @JvmStatic
    @Implementation
    protected fun initHybrid(): HybridData? = null
  }
}

@Implements(ReadableNativeArray::class)
open class ShadowReadableNativeArray {
  val items = ArrayList<Any?>()

  @Implementation
  protected fun importArray(): Array<Any?> = items.toTypedArray()

  @Implementation
  protected fun importTypeArray(): Array<Any> = items.map { readableType(it) }.toTypedArray()
}

@Implements(WritableNativeArray::class)
class ShadowWritableNativeArray : ShadowReadableNativeArray() {
  @Implementation
  fun pushString(value: String?) { items.add(value) }

  @Implementation
  protected fun pushNativeMap(value: ReadableNativeMap?) { items.add(value) }

  companion object {
    @JvmStatic
    @Implementation
    protected fun initHybrid(): HybridData? = null
  }
}

private fun readableType(value: Any?): ReadableType = when (value) {
  null -> ReadableType.Null
  is String -> ReadableType.String
  is ReadableNativeMap -> ReadableType.Map
  is ReadableNativeArray -> ReadableType.Array
  is Boolean -> ReadableType.Boolean
  else -> ReadableType.Number
}

/**
 * Android's media framework reads a video's length from its container; Robolectric's retriever
 * knows only what a test registers. Here it reads the MP4's movie header (mvhd), as the
 * framework would.
 */
@Implements(android.media.MediaMetadataRetriever::class)
class ShadowMp4MetadataRetriever {
  private var file: java.io.File? = null

  @Implementation
  fun setDataSource(context: android.content.Context, uri: android.net.Uri) {
    file = uri.path?.let { java.io.File(it) }?.takeIf { uri.scheme == "file" && it.isFile }
      ?: throw IllegalArgumentException("Can't read $uri")
  }

  @Implementation
  fun setDataSource(path: String) {
    file = java.io.File(path).takeIf { it.isFile } ?: throw IllegalArgumentException("Can't read $path")
  }

  @Implementation
  fun extractMetadata(keyCode: Int): String? =
    if (keyCode == android.media.MediaMetadataRetriever.METADATA_KEY_DURATION) {
      file?.let { com.fenriro.android.sdk.camera.Mp4File.readDurationMs(it) }?.toString()
    } else null

  @Implementation
  fun release() = Unit
}
