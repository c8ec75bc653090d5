package biz.cyvevo.subs;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.domashka.gdz_bez_interneta";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gdz08gdzBezInterneta";
  public static final int VERSION_CODE = 244;
  public static final String VERSION_NAME = "2.244";
}
