package com.quarero.jac.superapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jac.superapp.sh.xny";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 3304;
  public static final String VERSION_NAME = "3.3.4";
}
