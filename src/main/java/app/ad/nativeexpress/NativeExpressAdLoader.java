/*
 * Requests express ads at the request's width and height, wraps the first returned view in a
 * NativeExpressAd and hands it to the load listener. Exposure, close and click callbacks reach
 * that wrapped ad through the ad field, so they only act once onADLoaded has assigned it. Each
 * failure, including a null or empty result list, calls onAdFailed and then onError with the same
 * code and message.
 */
package app.ad.nativeexpress;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import ads.adapter.gdt.core.GdtAdUtils;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;
import app.ad.template.TemplateAdLoadListener;

public class NativeExpressAdLoader {

    public NativeExpressAd ad;

    public void load(Context context, final AdRequest2 adRequest,
                     final NativeAdLoader factory,
                     final TemplateAdLoadListener listener) {

        ADSize adSize = new ADSize(adRequest.width, adRequest.height);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, adRequest.adContentItem.config.placeId,
                new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                listener.onAdFailed(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
                listener.onError(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                if (ad != null) {
                    ad.onAdExposed();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                if (ad != null) {
                    // The closed flag in the extra params is set before onAdClose, so code run by
                    // the close already sees it.
                    ad.commonParams().getExtra().closed = true;
                    ad.onAdClose();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                if (ad != null) {
                    ad.onAdClick();
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty list counts as failure with code 0 and message "null", and ad
                // stays unassigned.
                if (list == null || list.size() <= 0) {
                    listener.onAdFailed(0, "null", adRequest);
                    listener.onError(0, "null", adRequest);
                    return;
                }
                NativeExpressADView adView = list.get(0);
                ad = new NativeExpressAd(adView, adRequest);
                ad.setStyle(15);
                ad.setMaterial(4);
                ad.setBehavior(0);
                ad.setFactory(factory);
                ad.setCp("guangdiantong");
                // The request id is parsed from the view's extra info and the eCPM read from the
                // view before the listener is told, so bidding code that runs afterwards sees
                // both.
                String requestId = GdtAdUtils.getRequestId(adView.getExtraInfo());
                ad.setAdRequestId(requestId);
                ad.setEcpm(adView.getECPM());
                listener.onAdSuccess(ad);
                listener.onAdLoad(ad);
            }

            // Render results are not handled here; rendering starts when
            // NativeExpressAd.setListener calls render().
            @Override
            public void onRenderSuccess(NativeExpressADView adView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {

            }
        });

        // Video ads are limited to durations from 1 to 300 in the SDK's units.
        nativeExpressAD.setMaxVideoDuration(300);
        nativeExpressAD.setMinVideoDuration(1);

        VideoOption.Builder videoBuilder = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .setNeedProgressBar(false)
                .setAutoPlayPolicy(0);

        nativeExpressAD.setVideoOption(videoBuilder.build());
        int count = adRequest.adContentItem.config.reqCount;
        // A reqCount of 0 or below falls back to 1, so 0 loads 1 ad and 3 loads 3, though only the
        // first view is wrapped.
        int loadAdCount = count > 0 ? count : 1;
        nativeExpressAD.loadAD(loadAdCount);

    }

}
