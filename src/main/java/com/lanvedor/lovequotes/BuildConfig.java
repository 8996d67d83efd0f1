package com.lanvedor.lovequotes;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cherry.wlove";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wlove";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "2.0";
  public static final String admob_id = "ca-app-pub-0000000000000000~0000000000";
}
