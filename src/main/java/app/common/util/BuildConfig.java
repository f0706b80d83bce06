package app.common.util;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String applicationId = "com.zenvorio.common";
  public static final String buildType = "release";
}
