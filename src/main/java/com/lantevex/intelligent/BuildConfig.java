package com.lantevex.intelligent;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lantevex.intelligent";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "home";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "1.9.2.3";
  public static final boolean CONFIG_ALLOW_LOG = false;
  public static final String LOG_LEVEL = "0";
}
