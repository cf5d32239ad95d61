package com.rendalio.powerview;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.rendalio.powerview";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "hd";

  public static final String APPCENTER_APP_SECRET = "";

  public static final String RC_API_DOMAIN = "https://remote-api.example/";

  public static final String RC_HTML_DOMAIN = "https://remote-web.example/";

  public static final String RC_HTML_DOMAIN_KIRSCH = "https://remote-web-alt.example/";

  public static final int PREFERRED_V2_HUB_VERSION = 791;

  public static final String APP_NAME = "PowerView";

  public static final int VERSION_CODE = 3331;

  public static final String VERSION_NAME = "2.7.5";

  public static final String BUILD_TIME = "2021-03-22T15:15Z";

  public static final String GIT_SHA = "c5b7a1c1a";

  public static final boolean loggingEnabled = false;
}
