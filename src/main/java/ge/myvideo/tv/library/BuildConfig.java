package ge.myvideo.tv.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ge.myvideo.tv.library";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tvboxGe";
  public static final String VERSION_NAME = "5.2.6";
  public static final int VERSION_CODE = 526;
  // Fields from product flavor: tvboxGe
  public static final String APP_TYPE = "TV_BOX";
  public static final String ANALYTICS = "UA-000000-00";
  public static final Boolean AUTH_ENABLED = Boolean.TRUE;
  public static final Boolean HIDE_NAVBAR = Boolean.TRUE;
  public static final Boolean IS_NEXUS = Boolean.FALSE;
  public static final Boolean TOUCH = Boolean.FALSE;
  public static final Boolean VAST_ENABLED = Boolean.FALSE;
}
