package com.draronor.vegetablefunzone.vq1;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.draronor.vegetablefunzone.vq1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "4.0";
  public static final String SERVER_URL = "http://server.example/";
  public static final String startApp_ACCOUNT_ID = "YOUR_STARTAPP_ACCOUNT_ID";
  public static final String startApp_APPLICATION_ID = "YOUR_STARTAPP_APPLICATION_ID";
  public static final String fB_BANNER_KEY = "11111";
  public static final String fB_INTERSTITIAL_KEY = "11111";
  public static final String fB_NATIVE_BANNER_KEY = "11111";
  public static final String fB_NATIVE_KEY = "11111";
  public static final String fB_MEDIUM_RECTANGLE_KEY = "11111";
  public static final String adMob_BANNER_KEY = "11111";
  public static final String adMob_INTERSTITIAL_KEY = "11111";
  public static final String adMob_REWARD_KEY = "11111";
}
