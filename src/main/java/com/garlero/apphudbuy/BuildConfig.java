package com.garlero.apphudbuy;

/** The build's constants, as the Android build writes them for the apphudbuy module. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garlero.apphudbuy";
  public static final String BUILD_TYPE = "release";
  public static final boolean enableGoogleStoreFeatures = true;
}
