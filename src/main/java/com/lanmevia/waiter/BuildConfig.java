package com.lanmevia.waiter;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.lanmevia.waiter";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "0.1.35630";

  public static final int VERSION_CODE = 35630;
}
