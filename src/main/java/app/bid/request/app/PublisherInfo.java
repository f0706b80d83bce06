/*
 * Holds the publisher name, set at construction from YYAppUtil.getAppName with the SDK context.
 */
package app.bid.request.app;

import com.evveza.common.util.YYAppUtil;

import ad.sdk.AdSdk;

import com.google.gson.annotations.SerializedName;

public class PublisherInfo {
    /** Publisher Name */
    @SerializedName("name")
    public String publisherName = YYAppUtil.getAppName(AdSdk.getContext());
}
