/*
 * Adapts a single SplashAd2 from the API ad manager to the NativeAdContract, building on
 * BaseFullScreenAd. Most accessors forward to the inherited nativeAd and fall back to 0, false or
 * null when it is absent. registerViewForInteraction binds the given view and click list to that
 * ad. It routes the ad's click, exposure, error, close and download callbacks back into the base
 * class handlers. Visibility changes go to AdInteractionHelper, while lifecycle calls and bidding
 * outcomes are forwarded to the underlying ad.
 */
package ad.sdk.mix.platform.apiad.single;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdManager2;
import ad.splash2.SplashAd2;
import ad.splash2.SplashAdListener;
import ad.callback.AdInteractionHelper;
import app.ad.fullscreen.base.BaseFullScreenAd;
import ad.error.model.AdListener2;
import ad.request.AdRequest2;
import app.ads.sdk.channel.api.contract.NativeAdContract;
import ad.sdk.report.bid.model.BiddingReportBean;

public class NativeAdWrapper extends BaseFullScreenAd<SplashAd2, View> implements NativeAdContract {

	public NativeAdWrapper(SplashAd2 data, AdRequest2 request) {
		super(data, request);
	}

	@Override
	public int width() {
		if (nativeAd == null) {
			return 0;
		}
		return nativeAd.width();
	}

	@Override
	public int height() {
		if (nativeAd == null) {
			return 0;
		}
		return nativeAd.height();
	}

	@Override
	public boolean isValid() {
		if (nativeAd == null) {
			return false;
		}
		return nativeAd.isValid();
	}

	@Override
	public void viewAppear() {
		AdInteractionHelper.onAdVisible(this);
	}

	@Override
	public void viewDisappear() {
		AdInteractionHelper.onAdDismissed(this);
	}

	@Override
	public void viewWillAppear(View view) {
		// The appear-side hook is reported to AdInteractionHelper as a click on the given view,
		// not as a visibility event.
		AdInteractionHelper.onViewClick(this, view);
	}

	@Override
	public void viewWillDisappear() {
		AdInteractionHelper.onAdPaused(this);
	}

	@Override
	public void onBeforeShow(Activity activity) {
		// The base class runs its pre-show work first, and the underlying ad is shown only if it
		// exists.
		super.onBeforeShow(activity);
		if (nativeAd == null) {
			return;
		}
		nativeAd.show(activity);
	}

	@Override
	public void biddingFail(int highestBidAd, int otherBidAd, String highestBidRequestId, BiddingReportBean biddingReportBean) {
		if (nativeAd == null) {
			return;
		}
		// The loss notice passes 2 when otherBidAd is 0 and 1 otherwise, along with the winning
		// price and request id unchanged.
		if (otherBidAd == 0) {
			nativeAd.notifyLoss(highestBidAd, 2, highestBidRequestId);
		} else {
			nativeAd.notifyLoss(highestBidAd, 1, highestBidRequestId);
		}
	}

	@Override
	public void biddingSuccess(int highestBidAd) {
		if (nativeAd == null) {
			return;
		}
		nativeAd.biddingSuccess(highestBidAd);
	}

	@Override
	public void pause() {
		if (nativeAd == null) {
			return;
		}
		nativeAd.onPause();
	}

	@Override
	public void destroy() {
		// The underlying ad is destroyed before the base class teardown runs.
		if (nativeAd != null) {
			nativeAd.onDestroy();
		}
		super.destroy();
	}

	@Override
	public void resume() {
		if (nativeAd == null) {
			return;
		}
		nativeAd.onResume();
	}

	@Override
	public View getNativeView(Context context) {
		if (nativeAd == null) {
			return null;
		}
		return nativeAd.getView(context);
	}

	@Override
	public int getWindEcpm() {
		if (nativeAd == null) {
			return 0;
		}
		return nativeAd.getWindEcpm();
	}

	@Override
	public void registerViewForInteraction(View view, View clickView, View logoView, List<View> clickList, List<View> creativeList, List<View> adLogoList, AdListener2 mAdListener) {
		// Base registration always runs, even when there is no underlying ad to bind.
		super.registerViewForInteraction(view, clickView, logoView, clickList, creativeList, adLogoList, mAdListener);
		if (nativeAd == null) {
			return;
		}
		// The impression is recorded on the container view at bind time, before the listener below
		// receives any exposure callback.
		nativeAd.recordImpression(view);
		nativeAd.bindView(view, clickList, new SplashAdListener() {
			// Video progress, skip and render callbacks are accepted but ignored.
			@Override
			public void onVideoProgress(int progress) {

			}

			@Override
			public void onAdClose() {
				NativeAdWrapper.this.onAdClose();
			}

			@Override
			public void onAdSkip() {

			}

			@Override
			public void onAdRendered() {

			}

			@Override
			public void onAdError(int code, String msg) {
				NativeAdWrapper.this.onAdError(code, msg);
			}

			@Override
			public void onAdExposed() {
				NativeAdWrapper.this.onAdExposed();
			}

			@Override
			public void onAdClick() {
				// The click price is read from getWindEcpm at the moment of the click. Any
				// exception from storing it or from the base click handler is printed and
				// swallowed, so it does not propagate out of the ad's callback.
				try {
					if (null != NativeAdWrapper.this.nativeAd) {
						// 竞价获取点击价格
						commonParams().getExtra().clickPrice = NativeAdWrapper.this.nativeAd.getWindEcpm();
					}

					NativeAdWrapper.this.onAdClick();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStartDownload() {
				NativeAdWrapper.this.onStartDownload();
			}

			// Auto-close and show events are mapped to the download tips dialog handlers, not to
			// ad close or exposure.
			@Override
			public void onAdAutoClose() {
				NativeAdWrapper.this.onDownloadTipsDialogDismiss();
			}

			@Override
			public void onAdShow() {
				NativeAdWrapper.this.onDownloadTipsDialogShow();
			}
		});
	}

	@Override
	public View getLogoView() {
		return null;
	}

	@Override
	public List<String> getImageUrls() {
		if (nativeAd == null) {
			return null;
		}
		// At most one URL is returned: a null image URL gives an empty list, while a missing ad
		// gives null.
		String url = nativeAd.getImageUrl();
		List<String> list = new ArrayList<>();
		if (url != null) {
			list.add(url);
		}
		return list;
	}

	@Override
	public boolean isVerticalAd() {
		if (nativeAd == null) {
			return false;
		}
		// Vertical means strictly narrower than tall, so a 300 by 300 ad is not vertical.
		if (nativeAd.width() < nativeAd.height()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isBidSucSecondPrice() {
		if (nativeAd == null) {
			return false;
		} else {
			// The API manager decides second-price handling from this wrapper's content provider;
			// the bivalence check below also passes the underlying ad's own provider.
			return AdManager2.getApiManager().isSecondPrice(getCp());
		}
	}

	@Override
	public boolean isBivalenceAd() {
		if (nativeAd == null) {
			return false;
		} else {
			return AdManager2.getApiManager().isBivalence(getCp(), nativeAd.getCp());
		}
	}

	/**
	 * The remaining members give fixed answers: not expired, an API ad, isLoaded false, no text,
	 * icon, logo or app info, and checkAppInfoUnValid true.
	 */
	@Override
	public boolean isExpired() {
		return false;
	}

	@Override
	public boolean isApiAd() {
		return true;
	}

	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getDesc() {
		return null;
	}

	@Override
	public String buttonStr() {
		return null;
	}

	@Override
	public String getPendantUrl() {
		return null;
	}

	@Override
	public String getIconUrl() {
		return null;
	}

	@Override
	public String getLogoUrl() {
		return null;
	}

	@Override
	public Bitmap getLogoBitmap(Context context) {
		return null;
	}

	@Override
	public View getIconView() {
		return null;
	}

	@Override
	public boolean checkAppInfoUnValid() {
		return true;
	}

	@Override
	public YYAdAppInfo getAppInfo() {
		return null;
	}
}
