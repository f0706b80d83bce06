/*
 * Holds compile-time constants for the build flags and the application identifier.
 */
package app.config;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

    public static final String APP_ID = "com.example.player";
}
