/*
 * Shared base for request parameter objects: it keeps app, channel, book and chapter context, a
 * payload and a timestamp, each written to JSON under the key in its @SerializedName. It declares
 * no abstract methods, yet being abstract it is used only through subclasses. The accessors only
 * read or assign fields, with no checks.
 */
package app.ad.request.base;

import com.google.gson.annotations.SerializedName;

public abstract class BaseRequestParams {
    /**
     * transient, so Gson and Java serialization both skip it; the value stays local to the object
     * and is never sent.
     */
    public transient int localId;
    @SerializedName("p")
    public String payload;
    @SerializedName("type")
    public int type;
    @SerializedName("chapterId")
    public int chapterId;
    @SerializedName("bookId")
    public int bookId;
    @SerializedName("appId")
    public String appId;
    @SerializedName("appVersion")
    public String appVersion;
    /**
     * Has a setter but no getter; read the field directly.
     */
    @SerializedName("sv")
    public int sdkVersion;
    @SerializedName("channelId")
    public String channelId;
    /**
     * Kept as a String, not a number, and sent under "ts".
     */
    @SerializedName("ts")
    public String ts;

    public int getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public int getBookId() {
        return bookId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getPayload() {
        return payload;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
