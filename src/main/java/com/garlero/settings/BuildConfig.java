package com.garlero.settings;

/** The settings module's build constants, as the Android build writes them. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garlero.settings";
  public static final String BUILD_TYPE = "release";
  public static final boolean enableGoogleStoreFeatures = true;
}
