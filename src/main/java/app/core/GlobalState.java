package app.core;

/** Process-wide flags the screens and presenters share. */
public final class GlobalState {
    /** The app runs on the partner drama SDK's content: the app config's sourceCfg.from is 2 (1 is own content). */
    public static volatile boolean isInForeground;
    /** Set once the new-user tips were handled this session; cleared on login. */
    public static volatile boolean isDebugOverride;
    /** A splash (or the recharge page standing for it) is showing. */
    public static volatile boolean isSplashShown;
    /** Ads are served in this build. */
    public static volatile boolean isAdEnabled = true;
    /** When the last activity resumed (uptime millis). */
    public static volatile long lastResumeTimeMillis;

    /**
     * Holds only static fields and is never instantiated.
     */
    private GlobalState() {
    }
}
