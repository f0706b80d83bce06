package app.ad.config;

import java.util.Map;

import app.json.mapper.annotation.JsonField;

/**
 * JSON-mapped ad configuration; unmapped keys leave fields at Java defaults (0 or null).
 */
public class AdConfig2 {
    @JsonField("type")
    public int type;

    @JsonField("appKey")
    public String appKey;

    @JsonField("cp")
    public String cp;

    @JsonField("bannerType")
    public int bannerType;

    @JsonField("ecpmLevel")
    public int ecpmLevel;

    @JsonField("extra")
    public Map<String, String> extra;

    @JsonField("genre")
    public String genre;

    @JsonField("isMultiLevel")
    public int isMultiLevel;

    @JsonField("loadTimeout")
    public int loadTimeout;

    @JsonField("placeId")
    public String placeId;

    @JsonField("priority")
    public int priority;

    @JsonField("showDlPopup")
    public int showDlPopup;

    @JsonField("siteId")
    public int siteId;

    /**
     * Not read from JSON; only set through setRealSiteId, so it stays 0 until then.
     */
    public int realSiteId;

    @JsonField("style")
    public String style;

    @JsonField("time")
    public int time;

    /**
     * Private but still mapped by annotation; read through getSensitivity.
     */
    @JsonField("sensitivity")
    private int sensitivity;

    /**
     * Defaults to 1 when the JSON has no reqCount key, unlike the other ints.
     */
    @JsonField("reqCount")
    public int reqCount=1;

    public int getType() {
        return type;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCp() {
        return cp;
    }

    public int getBannerType() {
        return bannerType;
    }

    public int getEcpmLevel() {
        return ecpmLevel;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getGenre() {
        return genre;
    }

    /**
     * Returns the raw int flag, not a boolean, despite the "is" prefix.
     */
    public int isMultiLevel() {
        return isMultiLevel;
    }

    public int getLoadTimeout() {
        return loadTimeout;
    }

    public String getPlaceId() {
        return placeId;
    }

    public int getPriority() {
        return priority;
    }

    public int getRealSiteId() {
        return realSiteId;
    }

    public int getReqCount() {
        return reqCount;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getShowDlPopup() {
        return showDlPopup;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getStyle() {
        return style;
    }

    public int getTime() {
        return time;
    }

    public void setRealSiteId(int realSiteId) {
        this.realSiteId = realSiteId;
    }
}
