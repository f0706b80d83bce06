package app.config2;

/**
 * Platform id and debug flag; both start as 0 and false until setPlatform runs.
 */
public class PlatformConfig {
    private int platId = 0;
    private boolean debug = false;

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
}
