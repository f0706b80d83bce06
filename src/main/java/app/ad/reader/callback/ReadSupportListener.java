/*
 * Default methods forward to ReadSupportRequests with the listener itself: requestConfig fetches a
 * book's AdConfig2, and onLoadFailed passes its code on to loadAd.
 */
package app.ad.reader.callback;

import app.config.model.AdConfig2;
import app.base.net.http.callback.AdCallback;

public interface ReadSupportListener {

    String TAG = "YYReadSupport";

    /**
     * 获取广告配置
     */
    default void requestConfig(int bookId, AdCallback<AdConfig2> callback) {
        ReadSupportRequests.requestReadInit(this, bookId, callback);
    }

    default void onLoadFailed(int code) {
        ReadSupportRequests.loadAd(this, code);
    }
}
