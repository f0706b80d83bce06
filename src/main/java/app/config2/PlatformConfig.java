package app.config2;

/**
 * Platform id and debug flag; both start as 0 and false until setPlatform runs.
 */
public class PlatformConfig {
    private int platId = 0;
    private boolean debug = false;
    private boolean clearFullBackground = false;
    private boolean xhlyChannel = false;

    public int getPlatId() {
        return platId;
    }

    public void setPlatform(int platId, boolean debug) {
        this.platId = platId;
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    // The debug flag as the ad code reads it under its other names (logs and debug-only paths).
    public boolean isDebugMode() {
        return debug;
    }

    public boolean isDebugEnabled() {
        return debug;
    }

    public boolean isLogEnabled() {
        return debug;
    }

    public boolean isEnabled() {
        return debug;
    }

    /** Whether a full-screen touch view drops its background when released; nothing turns it on. */
    public boolean isClearFullBackground() {
        return clearFullBackground;
    }

    /** Whether this build is the Xhly channel, whose DSP click-area reports go to the xhlyapi ads; nothing turns it on. */
    public boolean isXhlyChannel() {
        return xhlyChannel;
    }

    /** Called once a network's SDK init has been requested; the platform settings need no work then. */
    public void init() {
    }
}
