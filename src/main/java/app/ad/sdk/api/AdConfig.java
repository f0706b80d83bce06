package app.ad.sdk.api;

/**
 * Switches of the API networks' HTTP stack.
 */
public class AdConfig {

    /**
     * Off by default. It is a plain static field, so set it before requests start.
     */
    public static class Debug2 {
        /** Logs each request and answer through the debug interceptor. */
        public static boolean debug;
    }
}
