package app.ads.sdk.core.load.strategy;

/**
 * A switch of an ad pool that its site's config turns on or off (loading, filling, reporting).
 */
public class LoadStrategy {
    /**
     * Both flags start false until the site's config sets them.
     */
    public boolean enabled;
    public boolean reportEnabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }
}
