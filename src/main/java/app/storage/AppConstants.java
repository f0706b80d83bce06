/*
 * Compile-time build flags: debugging off, release build type, package name.
 */
package app.storage;

public final class AppConstants {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.zenvorio.data";
}
