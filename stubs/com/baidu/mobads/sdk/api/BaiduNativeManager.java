// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Native loads: each answers on the main thread with one plain ad, or onNativeFail when the SDK or the ad place id is missing. */
public class BaiduNativeManager extends StandInBaidu {
    private final Context context;

    public BaiduNativeManager(Context context, String adPlaceId) {
        super(adPlaceId);
        this.context = context;
    }

    /**
     * cacheVideoOnlyWifi and timeout are dropped, so no load here can time out.
     */
    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideoOnlyWifi, int timeout) {
        this(context, adPlaceId);
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        load(NativeResponse.MaterialType.NORMAL, listener);
    }

    public void loadPortraitVideoAd(RequestParameters parameters, PortraitVideoAdListener listener) {
        load(NativeResponse.MaterialType.VIDEO, listener);
    }

    private void load(NativeResponse.MaterialType type, FeedAdListener listener) {
        String error = loadError();
        MAIN.post(() -> {
            if (error != null) {
                listener.onNativeFail(0, error, null);
                return;
            }
            List<NativeResponse> ads = new ArrayList<>();
            ads.add(new XAdNativeResponse(adPlaceId, bidFloor, type));
            listener.onNativeLoad(ads);
            // This is reported at once for every material type, with no download behind it.
            listener.onVideoDownloadSuccess();
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg, NativeResponse response);

        void onNoAd(int code, String msg, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface PortraitVideoAdListener extends FeedAdListener {
        void onAdClick();
    }
}
