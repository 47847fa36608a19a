package com.velrivel.trendingapps.vehicleownerdetails;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.velrivel.trendingapps.vehicleownerdetails";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.1.9";
  public static final int VERSION_CODE = 19;
}
