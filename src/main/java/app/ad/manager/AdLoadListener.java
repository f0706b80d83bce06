/*
 * Declares the callbacks that follow one ad request for ad type T: lifecycle events, a readiness
 * query, delivery of the cached ads, and a show call with two flags.
 */
package app.ad.manager;

import android.content.Context;

import java.util.List;

import ad.callback.AdWrapper;

public interface AdLoadListener<T extends AdWrapper> {
    void onAdStart();
    void onAdClick2();
    void onAdError2(int code, String msg);
    void onAdClose2();
    void onAdShow(Context context);
    void onAdRequest(Context context);
    boolean isAdReady();

    void onAdLoad(List<T> cached);

    void showAd(Context context,boolean recommend,boolean fitter);

}
