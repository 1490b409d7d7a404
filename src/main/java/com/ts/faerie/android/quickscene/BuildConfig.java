package com.ts.faerie.android.quickscene;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.ts.faerie.android.quickscene";
  public static final String BUILD_TYPE = "debug";
  public static final String SDK_VERSION = "1.1.54.0";
}
