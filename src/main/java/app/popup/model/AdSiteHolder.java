/*
 * Wraps a single ad site number that can be read and replaced.
 */
package app.popup.model;

public class AdSiteHolder {
    private int adSite;
    public AdSiteHolder(int adSite) {
        this.adSite = adSite;
    }

    public int getAdSite() {
        return adSite;
    }

    public void setAdSite(int adSite) {
        this.adSite = adSite;
    }
}
