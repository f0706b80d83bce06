/*
 * Preloads an SDK immersive ad flow for the request's placement and, once the SDK reports it
 * loaded, wraps the flow in an ImmersiveAd and passes it to the load listener. The loader keeps
 * only a weak reference to that ad, so later expose, click and page-destroy events reach it only
 * while something else still holds it; once it is collected those events are dropped. Page destroy
 * ends the link by clearing the reference.
 */
package app.ad.immersive;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.immersive.ImmersiveADFlow;
import com.qq.e.ads.immersive.ImmersiveADFlowListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

import ad.request.AdRequest2;
import app.ad.fullscreen.impl.FullScreenLoadListener;

public class ImmersiveAdLoader {

    public WeakReference<ImmersiveAd> adRef;

    public ImmersiveADFlow flow;

    public void load(Context context, final AdRequest2 adRequest,
                     final FullScreenLoadListener listener) {

        // Video plays muted in the feed and on the detail page, with no progress bar.
        VideoOption.Builder videoBuilder = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .setNeedProgressBar(false)
                .setAutoPlayPolicy(0);

        VideoOption videoOption = videoBuilder.build();

        flow = new ImmersiveADFlow(context, adRequest.adContentItem.config.placeId, new ImmersiveADFlowListener() {
            @Override
            public void onADLoaded() {
                // Reads the flow field rather than a local because this listener is built inside
                // the constructor call; the load callback comes after preloadImmersiveADFlow, by
                // which time flow is assigned.
                ImmersiveAd ad = new ImmersiveAd(flow, adRequest);
                ad.setStyle(12);
                ad.setMaterial(4);
                ad.setBehavior(0);
                ad.setCp("guangdiantong");
                ad.setAdRequestId("");
                // The eCPM is set to 0; no price is read from the flow.
                ad.setEcpm(0);
                adRef = new WeakReference<>(ad);
                listener.onAdSuccess(ad);
                listener.onAdLoad(ad);
            }

            @Override
            public void onNoAD(AdError adError) {
                // A null AdError is reported as code 0 with an empty message instead of throwing.
                int code = 0;
                String msg = "";
                if (adError != null) {
                    code = adError.getErrorCode();
                    msg = adError.getErrorMsg();
                }
                listener.onAdFailed(code, msg, adRequest);
                listener.onError(code, msg, adRequest);
            }

            @Override
            public void onADPageShow() {

            }

            @Override
            public void onADPageDestroy() {
                if (adRef != null) {
                    ImmersiveAd ad = adRef.get();
                    if (ad != null) ad.onAdClose();
                    // Clearing and nulling the reference makes later click or expose events for
                    // this flow do nothing.
                    adRef.clear();
                    adRef = null;
                }
            }

            @Override
            public void onADClick(String s) {
                if (adRef != null) {
                    ImmersiveAd ad = adRef.get();
                    if (ad != null) ad.onAdClick();
                }
            }

            @Override
            public void onADExpose(String s) {
                if (adRef != null) {
                    ImmersiveAd ad = adRef.get();
                    if (ad != null) ad.onAdExposed();
                }
            }
        }, null);
        flow.setVideoOption(videoOption);
        flow.preloadImmersiveADFlow();

    }
}
