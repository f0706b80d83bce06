package app.ads.core;

/**
 * 当前广告包构建版本
 *
 * @see #DEBUG
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.evveza.data";

    public static final String BUILD_TYPE = "release";
}
