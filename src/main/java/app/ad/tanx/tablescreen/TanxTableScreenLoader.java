/*
 * Requests Tanx table-screen ads for a placement, using the app's user id as the media uid and a
 * fixed timeout, and wraps each returned ad in a TanxTableScreenAd. Unlike the splash loader,
 * every ad in the list is delivered through its own onAdPrepared and onAdLoad pair. An empty
 * result, an SDK error or a timeout each report onAdFailed and then onError.
 */
package app.ad.tanx.tablescreen;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.evveza.common.YYLog;

import java.util.List;

import ad.sdk.AdSdk;
import ad.request.AdRequest2;
import app.ad.insert.impl.InsertLoadListener;

public class TanxTableScreenLoader {

    public void loadTableScreenAd(Context context, AdRequest2 adRequest, InsertLoadListener listener) {

        TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder()
                //广告位
                .pid(adRequest.adContentItem.config.placeId)
                //是否关闭广告点击
                .setClickAdClose(false)
                //媒体id
                .setMediaUid(AdSdk.getUserIdValue())
                .build();

        ITanxAdLoader adLoader = TanxSdk.getSDKManager().createAdLoader(context);
        // The last argument, 3000L, is the load timeout; the placement's configured timeout is not
        // read here.
        adLoader.loadTableScreenAd(tanxAdSlot, new ITanxAdLoader.OnAdLoadListener<ITanxTableScreenExpressAd>() {
            @Override
            public void onLoaded(List<ITanxTableScreenExpressAd> list) {
                if (list == null || list.size() == 0) {
                    listener.onAdFailed(-1, "ad is null", adRequest);
                    listener.onError(-1, "ad is null", adRequest);
                    return;
                }
                // Each ad gets style 13, material 4 and behavior 0, with its price taken from the
                // bid info and cast to int; no factory is set here.
                for (ITanxTableScreenExpressAd ad : list) {
                    TanxTableScreenAd object = new TanxTableScreenAd(ad, adRequest);
                    object.setStyle(13);
                    object.setMaterial(4);
                    object.setBehavior(0);
                    object.getExtra().bidding = true;
                    object.getExtra().bidPrice = (int) ad.getBidInfo().getBidPrice();
                    object.setEcpm((int) ad.getBidInfo().getBidPrice());
                    YYLog.logD("tanxTag", "tanx出价" + ad.getBidInfo().getBidPrice() + " tanx实际价格：" + object.getEcpm());
                    object.setAdRequestId("");
                    object.setCp("tanxsdk");
                    listener.onAdPrepared(object);
                    listener.onAdLoad(object);
                }
            }

            @Override
            public void onError(TanxError adError) {
                // A null error still produces a failure, with code 0 and an empty message.
                int errorCode = 0;
                String errorMsg = "";
                if (adError != null) {
                    errorCode = adError.getCode();
                    errorMsg = adError.getMessage();
                }
                listener.onAdFailed(errorCode, errorMsg, adRequest);
                listener.onError(errorCode, errorMsg, adRequest);
            }

            @Override
            public void onTimeOut() {
                // Timeouts use code -1, the same code as an empty result.
                listener.onAdFailed(-1, "time out", adRequest);
                listener.onError(-1, "time out", adRequest);
            }
        }, 3000L);
    }

}
