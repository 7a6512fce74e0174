package com.yy.mobile.pluginstartlive;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yy.mobile.pluginstartlive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4943;
  public static final String VERSION_NAME = "5.0.1-SNAPSHOT";
  public static final String PLUGIN_NAME = "pluginstartlive";
}
