/*
 * Adapts one bid from a BidResponse into the ApiNativeAdObj shape that the ad layer reads.
 * nativeAd holds the whole response and dataBean holds the chosen bid, both passed in through
 * setup. Most getters read dataBean's material behind null checks and fall back to null or 0,
 * while a few return bundled mipmap resource ids. Reporting leaves through three hooks, each
 * sending a tagged GET with getHeaders(): biddingSuccess fills in the notice URL, bindView sends
 * every impression URL and handleClick sends every click-tracking URL. Price placeholders are
 * replaced with the decimal price encrypted by encryptPrice, and many overrides are fixed values
 * or empty listeners.
 */
package ad.pdd.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ad.sdk.api.AdConfig;
import ad.base.ApiNativeAdObj;
import ad.bridge.AdSlot2;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import ad.config.callback.AdRequest2;
import app.sdk.ad.core.util.ByteCodec;

public class PddNativeAd extends ApiNativeAdObj<BidResponse, BidResponse.SeatBid.Bid> {
	/**
	 * The characters are used directly as the AES key bytes through getBytes() with the default
	 * charset, so the byte length must stay valid for AES (16, 24 or 32).
	 */
	private static final String AES_KEY = "AES_KEY_16_BYTES";

	/**
	 * 加密
	 */
	private String encryptPrice(String price) {
		try {
			// ECB with PKCS5 padding always fills whole 16-byte blocks; a price text such as
			// "1500" (4 bytes) pads to one 16-byte block before encoding.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec(AES_KEY.getBytes(), "AES"));
			// ByteCodec.encode turns the cipher bytes into the string that replaces the price
			// placeholder.
			return ByteCodec.encode(cipher.doFinal(price.getBytes())); //加密
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure in cipher setup or encryption yields the literal "0", so callers always get
		// a non-null string to substitute.
		return "0";
	}

	@Override
	public String getSourceName() {
		return null;
	}

	@Override
	public String getAdTag() {
		return null;
	}


	/**
	 * 竞价成功后，将 nurl 中的 %%PRICE%% 替换为加密后的价格并上报
	 *
	 * @param price 竞价成功的价格
	 */
	@Override
	public void biddingSuccess(int price) {
		// The superclass handling runs before the early returns, so it happens even when there is
		// no bid or notice URL.
		super.biddingSuccess(price);
		if (dataBean == null) return;
		String wurl = dataBean.getNoticeUrl();
		// Without a notice URL there is nothing to report, and encryption is skipped.
		if (TextUtils.isEmpty(wurl)) {
			return;
		}
		if (AdConfig.Debug2.debug) {
			String message = "拼多多竞价成功，拼多多上报价格: " + price;
		}
		//加密
		String encryptedPrice = encryptPrice(String.valueOf(price));
		// Every occurrence of %%PRICE%% is replaced; for a winning price of 1500, the text "1500"
		// is what gets encrypted.
		wurl = wurl.replace("%%PRICE%%", encryptedPrice);
		requestGetWithTag(wurl, "biddingSuccess", getHeaders());
	}

	@Override
	public int getRenderType() {
		return 0;
	}

	/**
	 * 合作商
	 *
	 * @return
	 */
	@Override
	public String getCp() {
		return "pdd";
	}

	@Override
	public long getVideoDuration() {
		return 0;
	}

	@Override
	public boolean needsRedirect() {
		return false;
	}

	@Override
	public int getPriceOrder() {
		return 0;
	}

	@Override
	public int getSourceType() {
		return 0;
	}

	@Override
	public String formatProgress(String url, long progress, long duration) {
		return null;
	}

	@Override
	public int getAdCount() {
		return 0;
	}

	@Override
	public boolean isBidding() {
		return false;
	}

	@Override
	public String getExtra() {
		return "";
	}

	@Override
	public String resolveUrl(String url) {
		return null;
	}

	@Override
	public void reportEvent(int price, int reason, String winAd) {

	}


	@Override
	public String getLogoUrl() {
		return null;
	}

	/**
	 * 开屏 logo 资源
	 *
	 * @return
	 */
	@Override
	public int getSlotType() {
		// Returns a mipmap resource id, not a computed slot code.
		return R.mipmap.yyad_logo_splash_pdd;
	}

	/**
	 * 请求id
	 *
	 * @return
	 */
	@Override
	public String getId() {
		// nativeAd is the whole BidResponse, so this is the response's request id rather than a
		// per-bid id.
		return nativeAd == null ? null : nativeAd.getRequestId();
	}

	/**
	 * 广告的视频地址
	 *
	 * @return
	 */
	@Override
	public String getVideoSource() {
		return dataBean != null && dataBean.getMaterial() != null ? dataBean.getMaterial().getVideoUrl() : null;
	}


	@Override
	public int getAdType() {
		return 0;
	}

	/**
	 * 广告的标题
	 *
	 * @return
	 */
	@Override
	public String getTitle() {
		return dataBean != null && dataBean.getMaterial() != null ? dataBean.getMaterial().getTitle() : null;
	}

	@Override
	public AdLifecycleListener getLifecycleListener() {
		return new AdLifecycleListener() {
			@Override
			public void onAdShow() {}

			@Override
			public void onAdSkip() {}

			@Override
			public void onAdClick() {}

			@Override
			public void onAdComplete() {}

			@Override
			public void onAdPause() {}

			@Override
			public void onAdResume() {}

			@Override
			public void onAdDismiss() {}

			@Override
			public void onAdError() {}

			@Override
			public void onAdReady() {}

			@Override
			public void onAdRender() {}

			@Override
			public void onAdExpose() {}
		};
	}

	@Override
	public DownloadProgressListener getDownloadProgressListener() {
		return new DownloadProgressListener() {
			@Override
			public void onStartDownload() {

			}

			@Override
			public void onProgress(int progress, long millis) {

			}

			@Override
			public void onDownloadPause() {

			}

			@Override
			public void onDownloadResume() {

			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(int code, String message) {

			}
		};
	}

	@Override
	public DownloadStateListener getDownloadStateListener() {
		return new DownloadStateListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onWait() {

			}

			@Override
			public void onStop() {

			}

			@Override
			public void onError(int code, String message) {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onRetry() {

			}

			@Override
			public void onNetworkChange(boolean auto) {

			}

			@Override
			public void onSpeedUpdate(long second, long progress, long duration) {

			}

			@Override
			public void onResume() {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onPause() {

			}

		};
	}

	@Override
	public AppInstallListener getAppInstallListener() {
		return new AppInstallListener() {
			@Override
			public void onInstallStart() {

			}

			@Override
			public void onInstallEnd() {

			}

			@Override
			public void onInstallCancel() {

			}

			@Override
			public void onInstallFail() {

			}
		};
	}

	@Override
	public String buildUrl(String url) {
		return null;
	}

	@Override
	public String encodeParam(String url) {
		return null;
	}

	@Override
	public String formatValue(String url, int progress) {
		return null;
	}

	@Override
	public void onAdClose() {

	}


	/**
	 * 广告的价格 ECPM
	 *
	 * @return
	 */
	@Override
	public int getEcpm() {
		// The bid price is passed through unchanged as the ECPM; with no bid the result is 0.
		return dataBean == null ? 0 : dataBean.getPrice();
	}

	@Override
	public int getDownloadCount() {
		return 0;
	}

	/**
	 * 通用 logo 资源
	 *
	 * @return
	 */
	@Override
	public int getRating() {
		return R.mipmap.yyad_logo_com_pdd;
	}

	/**
	 * 图标资源
	 *
	 * @return
	 */
	@Override
	public int getFileSize() {
		return R.mipmap.yyad_icon_pdd;
	}

	/**
	 * 广告的描述
	 *
	 * @return
	 */
	@Override
	public String getDesc() {
		return dataBean != null && dataBean.getMaterial() != null ? dataBean.getMaterial().getDesc() : null;
	}

	/**
	 * 广告的图标
	 *
	 * @return
	 */
	@Override
	public String getIconUrl() {
		return dataBean != null && dataBean.getMaterial() != null ? dataBean.getMaterial().getIconUrl() : null;
	}

	/**
	 * content_type 为 2 时返回 13，否则返回 10
	 */
	@Override
	public int getBehavior() {
		// With no bid the result is 0, which is neither of the two behavior codes.
		return dataBean == null ? 0 : dataBean.getContentType() == 2 ? 13 : 10;
	}


	/**
	 * 广告的跳转链接
	 *
	 * @return
	 */
	@Override
	public String getActionUrl() {
		return dataBean == null ? null : dataBean.getClickUrl();
	}

	@Override
	public String getVideoUrl2() {
		return null;
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public String getPackageName2() {
		return null;
	}

	@Override
	public String getFallbackUrl(String url) {
		return null;
	}

	@Override
	public String getDeepLink() {
		return null;
	}

	/**
	 * 广告的素材类型：0 无，1 图片，2 视频
	 *
	 * @return
	 */
	@Override
	public int getMaterialType() {
		if (dataBean == null || dataBean.getMaterial() == null) return 0;
		// isInvalidAd() is checked after the null checks, and an invalid ad reports 0 even when
		// media URLs exist.
		if (isInvalidAd()) return 0;
		// Any non-empty video URL makes the ad video (2); otherwise it is image (1), without
		// checking that image URLs exist.
		return TextUtils.isEmpty(dataBean.getMaterial().getVideoUrl()) ? 1 : 2;
	}


	/**
	 * 按钮文字
	 *
	 * @return
	 */
	@Override
	public String getButtonText() {
		return dataBean != null && dataBean.getMaterial() != null ? dataBean.getMaterial().getButton() : null;
	}

	/**
	 * 广告的图片
	 *
	 * @return
	 */
	@Override
	public List<String> getImageUrls() {
		return dataBean != null && dataBean.getMaterial() != null ? dataBean.getMaterial().getImageUrls() : null;
	}

	@Override
	public int height() {
		return dataBean != null && dataBean.getMaterial() != null ? dataBean.getMaterial().getHeight() : 0;
	}

	@Override
	public int width() {
		return dataBean != null && dataBean.getMaterial() != null ? dataBean.getMaterial().getWidth() : 0;
	}

	@Override
	public String getDownloadUrl2() {
		return null;
	}

	@Override
	public String getLaunchUrl() {
		return dataBean == null ? null : dataBean.getDeeplinkUrl();
	}

	/**
	 * 广告的点击链接
	 *
	 * @return
	 */
	@Override
	public String getOpenUrl() {
		return dataBean == null ? null : dataBean.getClickUrl();
	}

	/**
	 * @return 广告创建后 30 分钟内有效
	 */
	@Override
	public boolean isValid() {
		// Age is measured from the inherited createTime against wall-clock time; 1000 * 60 * 30 =
		// 1,800,000 ms, so an ad created 29 minutes ago is valid and one created 30 minutes ago is
		// not.
		return System.currentTimeMillis() - createTime < 1000 * 60 * 30;
	}

	/**
	 * 广告的视频海报图
	 *
	 * @return
	 */
	@Override
	public String getVideoCover() {
		return dataBean != null && dataBean.getMaterial() != null ? dataBean.getMaterial().getVideoBackgroundUrl() : null;
	}


	@Override
	public ApiAppInfo getAppInfo() {
		// Only the app name and four keys read from the bid's extra JSON (developer, app_version,
		// permission_link, privacy_policy_link) carry data; the other arguments are fixed empty
		// strings or null.
		return dataBean == null ? null : new ApiAppInfo("", dataBean.getAppName(), YYUtils.getJsonValue(dataBean.getExtra(), "developer"),
				YYUtils.getJsonValue(dataBean.getExtra(), "app_version"), YYUtils.getJsonValue(dataBean.getExtra(), "permission_link"), YYUtils.getJsonValue(dataBean.getExtra(), "privacy_policy_link"), "", null);
	}

	@Override
	public void setup(BidResponse nativeAd, BidResponse.SeatBid.Bid dataBean, AdRequest2 apiSlot, AdSlot2 bridgeSlot, String requestId, Map<String, String> headers) {
		// Only delegates to the base setup; nothing else is prepared here.
		super.setup(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
	}

	/**
	 * 曝光时上报展示监测链接，%%PRICE%% 替换为加密后的价格
	 *
	 * @param view
	 */
	@Override
	public void bindView(View view) {

		// Returns early when there is no bid or the impression list is null or empty.
		if (dataBean == null || dataBean.getImpressionUrls() == null || dataBean.getImpressionUrls().size() == 0)
			return;
		for (int i = 0; i < dataBean.getImpressionUrls().size(); i++) {
			String exUrl = dataBean.getImpressionUrls().get(i);
			if (TextUtils.isEmpty(exUrl)) continue;
			// Uses getWindEcpm() rather than getEcpm() and encrypts again for each URL; with ECB
			// and a fixed key, the same price always yields the same text.
			exUrl = exUrl.replace("%%PRICE%%", encryptPrice(String.valueOf(getWindEcpm())));
			// Each non-empty URL is sent once per call, so calling bindView again reports the
			// impression again.
			requestGetWithTag(exUrl, "onAdViewExposed", getHeaders());
		}
	}

	/**
	 * 点击时上报点击监测链接
	 */
	@Override
	public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
		// The base click handling runs before the tracking URLs are sent.
		super.handleClick(activity, behavior, downOnDirectView, upOnDirectView);
		if (dataBean != null && dataBean.getClickTrackUrls() != null && dataBean.getClickTrackUrls().size() != 0) {
			for (int i = 0; i < dataBean.getClickTrackUrls().size(); i++) {
				String exUrl = dataBean.getClickTrackUrls().get(i);
				if (TextUtils.isEmpty(exUrl)) continue;
				// Click URLs are sent as they are, with no %%PRICE%% substitution.
				requestGetWithTag(exUrl, "onAdViewClick", getHeaders());
			}
		}
	}

}
