package app.report.model;

/**
 * An ad shown at a site.
 */
public class AdPlaceInfo extends BaseInfo {
    public int siteId;
    public String placeId;
    public float ecpm;

    /**
     * All fields are taken as given, with no checks.
     */
    public AdPlaceInfo(int siteId, String placeId, float ecpm) {
        this.siteId = siteId;
        this.placeId = placeId;
        this.ecpm = ecpm;
    }
}
