/*
 * Bundles ad-skipping flags. The constructor fixes two of them, the three-argument constructor can
 * also set flipPageRemoveAd, and onlyRemoveScreenAd is changed later through its setter.
 */
package app.reward.rule;

public class AdSkipSettings {

    private boolean skipToNextPage;
    private boolean removeAd;

    public boolean flipPageRemoveAd = false;

    public boolean onlyRemoveScreenAd;

    public boolean isSkipToNextPage() {
        return onlyRemoveScreenAd;
    }

    /**
     * Returns the skipToNextPage flag given to the constructor.
     */
    public boolean isFlipPageSkip() {
        return this.skipToNextPage;
    }

    public boolean isRemoveAd() {
        return removeAd;
    }

    /**
     * Leaves flipPageRemoveAd at its false default.
     */
    public AdSkipSettings(boolean skipToNextPage, boolean removeAd) {
        this.skipToNextPage = skipToNextPage;
        this.removeAd = removeAd;
    }

    public AdSkipSettings(boolean skipToNextPage, boolean removeAd, boolean flipPageRemoveAd) {
        this.skipToNextPage = skipToNextPage;
        this.removeAd = removeAd;
        this.flipPageRemoveAd = flipPageRemoveAd;
    }

    public void setOnlyRemoveScreenAd(boolean isSkip) {
        this.onlyRemoveScreenAd = isSkip;
    }
}
