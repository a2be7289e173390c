package com.midetec.caldiary;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.midetec.caldiary";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.6.1.2";
  public static final int VERSION_CODE = 1612;
}
