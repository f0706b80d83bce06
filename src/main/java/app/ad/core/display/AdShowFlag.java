package app.ad.core.display;

/**
 * Whether the reward flow's ad is on screen; the loader clears it each time a new ad arrives.
 */
public final class AdShowFlag {
    /**
     * Volatile so a write on one thread is seen by readers on other threads.
     */
    private static volatile boolean showing;

    public static void set(boolean value) {
        showing = value;
    }
}
