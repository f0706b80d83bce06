/*
 * Returns a version string through a static getter; the private field is never reassigned in this
 * class.
 */
package app.oaid2;

public class SdkVersion {

    private static String version = "1.2.4";

    public static String getVersion() {
        return version;
    }
}
