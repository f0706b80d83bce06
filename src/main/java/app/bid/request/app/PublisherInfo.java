package app.bid.request.app;

import com.evveza.common.util.YYAppUtil;

import ad.sdk.AdSdk;

import app.json.JsonField;

/**
 * The publisher name defaults to the app's own name.
 */
public class PublisherInfo {
    /** Publisher Name */
    @JsonField("name")
    public String publisherName = YYAppUtil.getAppName(AdSdk.getContext());
}
