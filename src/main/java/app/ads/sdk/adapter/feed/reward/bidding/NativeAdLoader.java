/*
 * Turns an AdRequest2 slot description into a reward-ad request for the API manager's reward
 * loader, then turns its results into a BiddingNativeAd for the caller's NativeRewardLoadListener.
 * loadAd copies slot config, size, session and reading-position fields into a builder, serialising
 * extraMap to JSON when it is present. On load, only the first returned ad is wrapped, and it is
 * reported through onAdCached and then onAdLoad. A null or empty list, or a null first entry, is
 * reported as a failure with code 0.
 */
package app.ads.sdk.adapter.feed.reward.bidding;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

import ad.config.AdManager2;
import ad.reward2.RewardAd;
import ad.reward2.RewardAdFilter;
import ad.reward2.RewardAdLoadListener2;
import ad.sdk.AdSdk;
import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;
import ad.config.constant.AdErrorCode;

public class NativeAdLoader {

    public void loadAd(Context context, AdRequest2 adRequest, final NativeRewardLoadListener listener) {
        // A non-positive reqCount such as 0 or -1 becomes 1, so at least one ad is always
        // requested. adContentItem and its config are dereferenced without a check, so they must
        // be non-null.
        final int reqCount = adRequest.adContentItem.config.reqCount > 0 ? adRequest.adContentItem.config.reqCount : 1;
        ad.config.callback.AdRequest2.RequestBuilder2 builder = new ad.config.callback.AdRequest2.RequestBuilder2();
        // extra2 stays empty when extraMap is null; otherwise it holds the whole map as Gson JSON,
        // so a map with key k and value v gives {"k":"v"}.
        String extra2 = "";
        if (adRequest.extraMap != null) {
            Gson gson = new Gson();
            extra2 = gson.toJson(adRequest.extraMap);
        }
        // Auto-download is the inverse of the slot's disabled flag, and the request type is a
        // fixed 6 for this loader.
        ad.config.callback.AdRequest2 adRequest2 = builder
                .withContentProvider(adRequest.adContentItem.config.cp)
                .withAppId(adRequest.adContentItem.config.appKey)
                .withPlaceId(adRequest.adContentItem.config.placeId)
                .withReqCount(reqCount)
                .withWidth(adRequest.width)
                .withHeight(adRequest.height)
                .withBidding(adRequest.adContentItem.isBidding())
                .withBidFloor(adRequest.adContentItem.getBidFloor())
                .withSiteId(adRequest.siteId)
                .withStyle(adRequest.adContentItem.config.style)
                .withExtras(adRequest.adContentItem.config.extra)
                .withAutoDownload(!adRequest.adContentItem.isAutoDownloadDisabled())
                .withNight(AdSdk.isGdprEnabled())
                .withSensibility(adRequest.adContentItem.config.sensitivity)
                .withTriggerMode(adRequest.adContentItem.config.triggerMode)
                .withLocalOption(adRequest.localOptionConfig)
                .withSessionId(adRequest.sessionId)
                .withBookId(adRequest.bookId)
                .withChapterId(adRequest.chapterId)
                .withYyRequestId(adRequest.requestKey)
                .withExtra2(extra2)
                .withRequestType(6)
                .withOpenBrowser(adRequest.apiOpenBrowser)
                .build();
        // The API manager picks the loader from the built request, and the same request is passed
        // to it again for the load.
        AdManager2.getApiManager().getRewardLoader(adRequest2).loadAd(context, adRequest2, new RewardAdLoadListener2() {
            @Override
            public void onError(int code, String msg) {
                // these two codes are reported only through onError
                if (code != AdErrorCode.CODE_REQUEST_LIMIT
                        && code != AdErrorCode.CODE_NO_DEVICE_ID) {
                    listener.onLoadFailed(code, msg, adRequest);
                }
                listener.onError(code, msg, adRequest);
            }

            @Override
            public void onAdLoad(List<RewardAd> ads) {
                // Only the first ad is used even when reqCount asked for more; any further entries
                // are dropped.
                if (ads != null && !ads.isEmpty() && ads.get(0) != null) {
                    RewardAd reward2 = ads.get(0);
                    // Before any listener sees the wrapper, it gets fixed style, material and
                    // behavior values, has cp, channel and ecpm copied from the loaded ad, and has
                    // its request id cleared to an empty string.
                    BiddingNativeAd bean = new BiddingNativeAd(reward2, adRequest);
                    bean.setStyle(11);
                    bean.setMaterial(4);
                    bean.setBehavior(0);
                    bean.setCp(reward2.getCp());
                    bean.setAdRequestId("");
                    bean.getExtra().channel = reward2.getChannel();
                    bean.setEcpm(reward2.getEcpm());
                    // onAdCached is called before onAdLoad, so the caller already holds the
                    // wrapper when it is told of the load.
                    listener.onAdCached(bean);
                    listener.onAdLoad(bean);
                } else {
                    // Code 0 with the message list empty marks an empty result, and it goes
                    // through both failure callbacks like an ordinary error.
                    listener.onLoadFailed(0, "list empty", adRequest);
                    listener.onError(0, "list empty", adRequest);
                }
            }

            @Override
            public void onAdCached(List<RewardAd> list) {
                // Cached lists go through RewardAdFilter together with this listener rather than
                // straight to the caller.
                RewardAdFilter.filterAvailable(this, list);
            }
        });
    }
}
