package com.eldalin.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eldalin.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2024052901;
  public static final String VERSION_NAME = "1.0.10";
  // Fields from the variant
  public static final String BaseUrl = "https://www.app-host.example/api";
  public static final String XIEYI = "https://www.app-host.example/display/agreement?id=";
}
