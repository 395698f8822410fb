package com.zalrefen.android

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
 * process state, so the Koin of the previous one is stopped.
 */
class HostEnvironment : TestEnvironmentLifecyclePlugin {
  override fun onSetupApplicationState() {
    SoLoader.setInTestMode()
    ReactNativeFeatureFlagsForTests.setUp()
    stopKoin()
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
