package com.fenriro.sdk.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.fenriro.sdk.core";
  public static final String BUILD_TYPE = "release";
  /**
   * Current SDK version
   */
  public static final String FENRIRO_SDK_VERSION = "1.36.4";
  /**
   * Fenriro PE SDK version
   */
  public static final String FENRIRO_PE_SDK_VERSION = "1.2.6";
  /**
   * Minimal Android SDK version
   */
  public static final int MIN_SDK_VERSION = 22;
}
