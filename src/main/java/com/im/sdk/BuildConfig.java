package com.im.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.im.sdk";
  public static final String BUILD_TYPE = "release";
  public static final int IM_DB_VERSION = 1;
  public static final String VERSION_NAME = "1.0.0";
}
