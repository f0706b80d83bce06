/*
 * Turns a feed ad request into a list load on the API ad manager and returns the results as
 * wrapped native ads. load copies the content item's config, the size, bidding and session fields
 * into a request built with RequestBuilder2. The callback skips feeds whose material type is 0 and
 * wraps each remaining one in a NativeAdAdapter. It reports each wrapper through onAdSuccess and
 * then the whole list through onAdLoad. Empty or fully skipped results and load errors go to the
 * same listener as onAdFailed and onError pairs.
 */
package ad.sdk.mix.platform.apiad.feed;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdManager2;
import ad.request.AdRequest2;
import ad.feed.FeedAd;
import ad.feed.FeedAdLoadListener;
import ad.sdk.AdSdk;
import app.ad.factory.NativeAdLoader;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ads.adapter.NativeAdUtils;
import ad.config.constant.AdErrorCode;

public class NativeAdListLoader {

	public void load(Context context, AdRequest2 adRequest, NativeAdLoader factory, NativeAdLoadListener listener) {
		// A configured count of zero or below still asks for one ad, so a reqCount of 0 or -3 both
		// become 1.
		int adCount = adRequest.adContentItem.config.reqCount;
		if (adCount <= 0) {
			adCount = 1;
		}
		// The extra map is serialised to JSON with Gson; when the map is null the request carries
		// an empty string instead.
		String extra = "";
		if (adRequest.extraMap != null) {
			extra = new Gson().toJson(adRequest.extraMap);
		}
		ad.config.callback.AdRequest2 adRequestBuild = new ad.config.callback.AdRequest2.RequestBuilder2()
				.withContentProvider(adRequest.adContentItem.config.cp)
				.withAppId(adRequest.adContentItem.config.appKey)
				.withPlaceId(adRequest.adContentItem.config.placeId)
				.withReqCount(adCount)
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
				.withExtra2(extra)
				.withRequestType(4)
				.withOpenBrowser(adRequest.apiOpenBrowser)
				.build();
		// prepare and loadList receive the same built request, so both see identical settings.
		AdManager2.getApiManager().prepare(adRequestBuild).loadList(context, adRequestBuild, new FeedAdLoadListener() {
			@Override
			public void onAdLoad(List<FeedAd> ads) {
				// The result counts as empty when its first slot is null, even if later entries
				// exist; the listener then gets both onAdFailed and onError with code 0.
				if (ads == null || ads.isEmpty() || ads.get(0) == null) {
					listener.onAdFailed(0, "list empty", adRequest);
					listener.onError(0, "list empty", adRequest);
					return;
				}

				List<NativeAd2> list = new ArrayList<>();
				for (FeedAd feedAd : ads) {
					// Feeds with material type 0 are neither wrapped nor reported.
					if (feedAd.getMaterialType() == 0) {
						continue;
					}

					NativeAdAdapter wrap = new NativeAdAdapter(feedAd, adRequest);
					wrap.setFactory(factory);
					wrap.setStyle(adRequest.requestAdType);
					wrap.setMaterial(NativeAdUtils.getMaterialKind(feedAd));
					wrap.setBehavior(NativeAdUtils.getBehaviorKind(feedAd));
					wrap.setCp(feedAd.getCp());
					// Every wrapper gets an empty request id, while return price, ecpm, source
					// type and ad type are copied from its feed into the wrapper and its extra
					// block.
					wrap.setAdRequestId("");
					wrap.getExtra().returnPrice = feedAd.getReturnPrice();
					wrap.setEcpm(feedAd.getEcpm());
					wrap.getExtra().sourceType = feedAd.getSourceType();
					wrap.getExtra().adType = feedAd.getAdType();

					// onAdSuccess fires for each wrapper as it is built, before the full list is
					// delivered once through onAdLoad.
					listener.onAdSuccess(wrap);
					list.add(wrap);
				}
				if (list.size() > 0) {
					listener.onAdLoad(list);
				} else {
					listener.onAdFailed(20009, "invalid_ad", adRequest);
					listener.onError(20009, "invalid ad", adRequest);
				}
			}

			@Override
			public void onError(int code, String error) {
				// Request-limit and missing-device-id errors reach only onError; any other code is
				// first reported through onAdFailed.
				if (code != AdErrorCode.CODE_REQUEST_LIMIT && code != AdErrorCode.CODE_NO_DEVICE_ID) {
					listener.onAdFailed(code, error, adRequest);
				}
				listener.onError(code, error, adRequest);
			}
		});
	}
}
