/*
 * Starts a Sigmob native ad load for the configured placement and turns the result into
 * NativeAdAdapter objects for a NativeAdLoadListener. load sets the request count, bid floor and
 * currency, then keeps the unified ad in a weak reference that the callbacks use. On error that ad
 * is destroyed; on success each adapter gets it as unifiedAd so it is released along with them.
 */
package app.ad.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.sdk.config.AdConfig2;
import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ad.sigmob.SigmobMapper;

public class NativeAdLoader {

    /**
     * 当前活跃的原生广告对象弱引用，用于销毁管理
     */
    public WeakReference<WindNativeUnifiedAd> adRef;

    /**
     * 发起 Sigmob 原生广告加载
     *
     * @param context 上下文
     * @param adRequest 广告请求参数
     * @param factory 广告工厂
     * @param listener 加载监听
     */
    public void load(Context context, final AdRequest2 adRequest, final app.ad.factory.NativeAdLoader factory, final NativeAdLoadListener listener) {
        AdConfig2 adConfig2 = adRequest.adContentItem.config;
        int requestCount = adConfig2.reqCount;
        // A missing or non-positive reqCount falls back to one ad, so 0 loads 1 while 3 loads 3.
        if (requestCount <= 0) {
            requestCount = 1;
        }
        WindNativeAdRequest request = new WindNativeAdRequest(adConfig2.placeId, "", new HashMap<>());
        final WindNativeUnifiedAd ad = new WindNativeUnifiedAd(request);
        WindNativeUnifiedAd.WindNativeAdLoadListener nativeAdLoadListener = new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdError(WindAdError windAdError, String s) {
                // 加载失败时销毁广告对象
                if (adRef != null && adRef.get() != null) {
                    // The unified ad is destroyed before the failure is reported; the error code
                    // defaults to 0 and the message to an empty string when the SDK gives none.
                    adRef.get().destroy();
                }
                int errorCode = 0;
                String error = "";
                if (windAdError != null) {
                    errorCode = windAdError.getErrorCode();
                    if (windAdError.getMessage() != null) {
                        error = windAdError.getMessage();
                    }
                }
                listener.onAdFailed(errorCode, error, adRequest);
                listener.onError(errorCode, error, adRequest);
            }

            @Override
            public void onAdLoad(List<WindNativeAdData> list, String s) {
                List<NativeAd2> ads = new ArrayList<>();
                for (WindNativeAdData item : list) {
                    NativeAdAdapter adAdapter = new NativeAdAdapter(item, adRequest);
                    // 适配器持有加载对象，销毁时一并释放
                    if (adRef != null) {
                        adAdapter.unifiedAd = adRef.get();
                    }
                    adAdapter.setFactory(factory);
                    adAdapter.setStyle(adRequest.requestAdType);
                    adAdapter.setMaterial(SigmobMapper.toSdkCategory(item.getAdPatternType()));
                    adAdapter.setBehavior(SigmobMapper.toSdkAdType(item.getInteractionType()));
                    adAdapter.setCp("sigmobsdk");
                    adAdapter.setAdRequestId("");
                    // "150" becomes 150, while a non-integer such as "12.5" is logged and leaves
                    // 0.
                    int ecpm = 0;
                    try {
                        if (!TextUtils.isEmpty(item.getEcpm())) {
                            ecpm = Integer.parseInt(item.getEcpm());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adAdapter.setEcpm(ecpm);
                    // onAdSuccess fires for each item as it is wrapped, then onAdLoad receives the
                    // whole list once; an empty result gives one call with an empty list.
                    listener.onAdSuccess(adAdapter);
                    ads.add(adAdapter);
                }
                listener.onAdLoad(ads);
            }
        };
        ad.setNativeAdLoadListener(nativeAdLoadListener);
        ad.setBidFloor(adConfig2.ecpmLevel);
        ad.setCurrency("CNY");
        ad.loadAd(requestCount);

        // Assigned only after loadAd returns; the callbacks read whatever this field holds at the
        // moment they run.
        adRef = new WeakReference<>(ad);
    }
}
