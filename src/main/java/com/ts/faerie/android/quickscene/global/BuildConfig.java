package com.ts.faerie.android.quickscene.global;

public final class BuildConfig {

    public static final boolean AIL_DEV = true;

    public static String BASE_URL = System.getProperty("quickscene.url", "http://203.0.113.10:9088/");


    public static final int LOG_LEVEL_CURRENT = BuildConfig.LOG_LEVEL_NONE;

    public static final int LOG_LEVEL_NONE = 0;

    public static final int LOG_LEVEL_VERBOSE = 1;

    public static final int LOG_LEVEL_DEBUG = 2;

    public static final int LOG_LEVEL_INFO = 3;

    public static final int LOG_LEVEL_WARN = 4;

    public static final int LOG_LEVEL_ERROR = 5;

}
