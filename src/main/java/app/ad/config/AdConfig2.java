/*
 * Plain data object that Gson fills from a JSON config record, binding each annotated field to the
 * key named in its @SerializedName. Callers read the values through the getters. The one setter
 * lets code overwrite realSiteId after parsing. Because the class has a no-argument constructor,
 * fields missing from the JSON keep their Java defaults: zero or null, and 1 for reqCount.
 */
package app.ad.config;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class AdConfig2 {
    @SerializedName("type")
    public int type;

    @SerializedName("appKey")
    public String appKey;

    @SerializedName("cp")
    public String cp;

    @SerializedName("bannerType")
    public int bannerType;

    @SerializedName("ecpmLevel")
    public int ecpmLevel;

    @SerializedName("extra")
    public Map<String, String> extra;

    @SerializedName("genre")
    public String genre;

    @SerializedName("isMultiLevel")
    public int isMultiLevel;

    @SerializedName("loadTimeout")
    public int loadTimeout;

    @SerializedName("placeId")
    public String placeId;

    @SerializedName("priority")
    public int priority;

    @SerializedName("showDlPopup")
    public int showDlPopup;

    @SerializedName("siteId")
    public int siteId;

    /**
     * Has no annotation, so Gson binds it under its own field name. It is the only field with a
     * setter, so callers can replace it independently of siteId.
     */
    public int realSiteId;

    @SerializedName("style")
    public String style;

    @SerializedName("time")
    public int time;

    /**
     * Private, yet Gson still fills it by reflection; outside code reads it only through
     * getSensitivity.
     */
    @SerializedName("sensitivity")
    private int sensitivity;

    /**
     * Gson leaves this initializer value of 1 in place when the JSON has no reqCount key.
     */
    @SerializedName("reqCount")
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
     * Returns the raw int flag as parsed, not a boolean.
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
