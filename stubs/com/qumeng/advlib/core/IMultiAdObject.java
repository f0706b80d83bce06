package com.qumeng.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// Stand-in for the Qumeng ad SDK's ad object (com.qumeng.advlib).
public interface IMultiAdObject {
    String getTitle();

    String getDesc();

    List<String> getImageUrls();

    String getAppLogoUrl();

    String getAppName();

    String getAppPackageName();

    AppInformation getAppInformation();

    /** 1-3 image, 4/9 video. */
    int getMaterialType();

    /** 1 download, 2 web page. */
    int getInteractionType();

    Pair<Integer, Integer> getMediaSize();

    View getVideoView(Context context);

    int getECPM();

    String getRequestId();

    boolean isValid();

    void winNotice(int price);

    void lossNotice(int price, String reason, String winner);

    void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener);

    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    void showSplashView(ViewGroup container, SplashEventListener listener);

    void destroy();

    /** A feed ad's events. */
    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    /** A splash's events. */
    interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }
}
