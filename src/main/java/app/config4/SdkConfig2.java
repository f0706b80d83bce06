/*
 * Holds public static final constants for the SDK: a debug flag fixed to false, the build type
 * string, and a package name string.
 */
package app.config4;

public final class SdkConfig2 {

    /**
     * This sdk的debug开关
     */
    public static final boolean DEBUG = false;

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * OnlyId的包名
     */
    public static final String ONLY_ID_PACKAGE = "com.tanx.onlyid";
}
