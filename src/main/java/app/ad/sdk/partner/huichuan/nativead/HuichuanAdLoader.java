/*
 * Requests native ads for one placement through the SDK's NativeAd.getAd and wraps the first ad
 * returned in a HuichuanNativeAd. Before reporting it, the wrapper is given its style, material,
 * behavior, request id, price and eCPM. The loader keeps the wrapper in its nativeAd field, so the
 * show and click callbacks the SDK sends later can be forwarded to it. Those callbacks do nothing
 * until a load has succeeded. Failures reach the listener twice, once through onAdFailed and once
 * through onError.
 */
package app.ad.sdk.partner.huichuan.nativead;

import android.app.Activity;
import android.content.Context;

import com.elravo.api.AdError;
import com.elravo.api.DownloadApkInfo;
import com.elravo.api.NativeAd;
import com.elravo.api.RequestInfo;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.ad.partner.huichuan.HCUtils;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;

public class HuichuanAdLoader {
    /**
     * Null until onAdLoaded runs. It is shared by all the anonymous callbacks below.
     */
    public HuichuanNativeAd nativeAd;
    public void loadAd(Context context, AdRequest2 request, NativeAdLoader factory, NativeAdLoadListener listener) {
        RequestInfo requestInfo = new RequestInfo();
        // The context is cast to Activity, so callers must pass an Activity or this throws
        // ClassCastException. The place id is read from request.adContentItem.config.placeId.
        NativeAd.getAd((Activity) context, request.adContentItem.config.placeId, requestInfo, new NativeAd.AdListener() {
            @Override
            public void onAdLoaded(List<NativeAd> list) {
                // A null list and an empty list are both treated as a failure with code 0. They
                // are reported to both failure callbacks, the same way an SDK error is.
                if (list == null || list.isEmpty()) {
                    listener.onAdFailed(0, "list empty", request);
                    listener.onError(0, "list empty", request);
                    return;
                }


                // Only the first ad is used; any further ads in the list are dropped.
                NativeAd nativeAd = list.get(0);
                HuichuanAdLoader.this.nativeAd = new HuichuanNativeAd(nativeAd, request);
                HuichuanAdLoader.this.nativeAd.setFactory(factory);
                HuichuanAdLoader.this.nativeAd.setStyle(request.requestAdType);
                HuichuanAdLoader.this.nativeAd.setMaterial(HCUtils.getSourceType(nativeAd));
                HuichuanAdLoader.this.nativeAd.setBehavior(HCUtils.getAdType(nativeAd));
                // The cp tag set here is also the first field of the YYAdAppInfo built in
                // applyAppInfo.
                HuichuanAdLoader.this.nativeAd.setCp("hcsdk");
                HuichuanAdLoader.this.nativeAd.setAdRequestId(HCUtils.getAdId(nativeAd));
                // The SDK price is stored as extra.price2 and then copied into ecpm, so both start
                // out equal. HuichuanNativeAd.biddingSuccess later combines them with the
                // runner-up price.
                HuichuanAdLoader.this.nativeAd.getExtra().price2 = HCUtils.getPrice(nativeAd);
                HuichuanAdLoader.this.nativeAd.setEcpm(HuichuanAdLoader.this.nativeAd.getExtra().price2);

                // Download info comes back through a callback, so it may arrive after onAdSuccess
                // and onAdLoad have run. The listener can therefore first see the ad while appInfo
                // is still null.
                nativeAd.fetchDownloadApkInfo(downloadApkInfo -> applyAppInfo(downloadApkInfo));
                listener.onAdSuccess(HuichuanAdLoader.this.nativeAd);

                // Success is also reported twice: onAdSuccess receives the single wrapper, then
                // onAdLoad receives a one-element list holding the same wrapper.
                List<NativeAd2> ads = new ArrayList<>();
                ads.add(HuichuanAdLoader.this.nativeAd);
                listener.onAdLoad(ads);
            }

            @Override
            public void onAdShown(NativeAd nativeAd) {
                // The wrapper is null until a load succeeds, so a show reported before that is
                // ignored. Clicks below are handled the same way.
                if (HuichuanAdLoader.this.nativeAd != null) {
                    HuichuanAdLoader.this.nativeAd.onAdExposed();
                }
            }

            private void applyAppInfo(DownloadApkInfo downloadApkInfo) {
                // A null info leaves appInfo unset. Otherwise the app name, author and version go
                // into a new YYAdAppInfo, and the permission, privacy and function URLs and the
                // file size are copied onto it.
                if (downloadApkInfo == null) {
                    return;
                }
                HuichuanAdLoader.this.nativeAd.appInfo = new YYAdAppInfo(HuichuanAdLoader.this.nativeAd.getCp(), downloadApkInfo.appName, downloadApkInfo.authorName, downloadApkInfo.versionName, "");
                HuichuanAdLoader.this.nativeAd.appInfo.setPermissionsUrl(downloadApkInfo.permissionUrl);
                HuichuanAdLoader.this.nativeAd.appInfo.setPrivacyAgreement(downloadApkInfo.privacyAgreementUrl);
                HuichuanAdLoader.this.nativeAd.appInfo.setIntroduce(downloadApkInfo.functionDescUrl);
                HuichuanAdLoader.this.nativeAd.appInfo.setApkSizeBytes(downloadApkInfo.fileSize);
            }

            @Override
            public void onAdError(AdError adError) {
                // SDK errors pass their own code and message to both failure callbacks, in the
                // same order as the empty-list case.
                listener.onAdFailed(adError.getErrorCode(), adError.getErrorMessage(), request);
                listener.onError(adError.getErrorCode(), adError.getErrorMessage(), request);
            }

            @Override
            public void onAdClosed(NativeAd nativeAd) {

            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                if (HuichuanAdLoader.this.nativeAd != null) {
                    HuichuanAdLoader.this.nativeAd.onAdClick();
                }
            }

            @Override
            public void onAdEvent(NativeAd nativeAd, int i, Object o) {

            }

            @Override
            public void onDownloadStatusChanged(NativeAd nativeAd, int i) {

            }
        });
    }
}
