/*
 * Holds one loaded native ad of network type T together with the request slot it came from, and
 * answers the AdInfo queries for it. Most configuration getters read straight through
 * getSlot().adContentItem.config, so a slot must be set before they are called. Prices are kept as
 * four related values: ecpm as reported, realEcpm, the bid floor in insuredEcpm, and sortEcpm
 * weighted by the slot's cpWeight percent; setEcpm fills all of them in one call. Per-ad state
 * that callers share lives in the AdExtraInfo returned by getExtra, and subclasses supply the SDK
 * callbacks for errors, clicks, exposure and download events.
 */
package ad.error.model;

import com.zenvorio.common.Util;

import java.util.List;

import ad.callback.AdInfo;
import ad.hover.view.HoverAdView;
import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.track.DateUtils;
import app.config.state.AdDialogConfig;
import app.config2.AdManager2;

public abstract class BaseNativeAd<T> implements AdInfo {
    public final String TAG = "YYAdObj";

    @Override
    public long loadTime() {
        return this.loadAdTime;
    }

    /**
     * Compares the calendar day of the load time, formatted yyyy-MM-dd, with today's date from
     * DateUtils; an ad loaded on any earlier day returns false and also sets notTodayAd on the
     * extra info, which this method never clears.
     */
    public boolean isTodayAd() {
        String today = DateUtils.getToday();
        String localDate = DateUtils.format(loadTime(), "yyyy-MM-dd");
        boolean isTodayAd = today.equals(localDate);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String text = "广告是否是当天广告: " + isTodayAd + " 加载时间: " + localDate + " 广告商: " + getCp() + " 广告位: " + getSlot().adContentItem.config.siteId+" 代码位: "+getSlot().adContentItem.config.placeId;
        }
        if (!isTodayAd) {
            getExtra().notTodayAd = true;
            return false;
        }
        return true;
    }

    @Override
    public String getConfigPlaceId() {
        return getSlot().adContentItem.config.placeId;
    }

    @Override
    public String getRequestPlaceId() {
        return getSlot().adContentItem.config.placeId;
    }

    /**
     * Only a showDlPopup value of exactly 1 enables the popup; 0 or any other value does not.
     */
    @Override
    public boolean isShowDlPopup() {
        return getSlot().adContentItem.config.showDlPopup == 1;
    }

    @Override
    public int getFlipSwitchV() {
        return getSlot().adContentItem.config.flipSwitchV;
    }

    @Override
    public int getFlipSwitch() {
        return getSlot().adContentItem.config.flipSwitch;
    }


    @Override
    public int getOnlyUse() {
        return getSlot().adContentItem.config.readOnly;
    }

    @Override
    public String getCp() {
        return cp;
    }

    // ECPM价格
    public int ecpm = 0;
    // 真实ECPM价格
    public int realEcpm;
    // 优先级价格 - 真实价格*优先级价格权重比
    public int sortEcpm;
    // 保底价格
    public int insuredEcpm;
    public int averageEcpm;
    // 广告类型
    public int style = 0;
    // 素材类型
    public int material = 0;
    // 广告行为类型
    public int behavior = 0;
    // 待确认广告行为类型
    public int perhapsBehavior = 0;

    @Override
    public String getReportCp() {
        return cp;
    }

    public int meddlePriority;
    
    // 广告视图
    public HoverAdView adView;
    // 广告商信息
    public String cp = "";
    // 广告请求ID
    public String adRequestId = "";
    // 广告扩展信息
    public AdExtraInfo extraInfo = new AdExtraInfo();

    /**
     * Behavior code 12 is treated as a download ad; every other behavior value is not.
     */
    @Override
    public boolean isDownload() {
        return behavior == 12;
    }

    public T nativeAd;
    public int adIndex = 1;

    public boolean inspectRepeat;

    public AdRequest2 nativeAdSlot;

    public long loadAdTime;

    /**
     * Leaves nativeAd, nativeAdSlot and loadAdTime unset, so the slot-reading getters and setEcpm
     * need nativeAdSlot assigned first.
     */
    @Deprecated
    public BaseNativeAd() {}

    /**
     * Stamps loadAdTime with the current wall clock time, which loadTime and isTodayAd later read.
     */
    public BaseNativeAd(T nativeAd, AdRequest2 nativeAdSlot) {
        this.nativeAd = nativeAd;
        this.nativeAdSlot = nativeAdSlot;
        this.loadAdTime = System.currentTimeMillis();
    }

    /**
     * Stores the reported price, takes the slot's bid floor as insuredEcpm, then derives realEcpm
     * and sortEcpm. A bidding slot uses the reported price: ecpm 500 with cpWeight 80 gives
     * realEcpm 500 and sortEcpm 500*80/100 = 400. Otherwise the floor becomes the real price, and
     * with weighting disabled sortEcpm equals the floor.
     */
    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
        this.setInsuredEcpm(this.nativeAdSlot.adContentItem.getBidFloor());
        if (isBidding()) {
            setRealEcpm(this.ecpm);
            setSortEcpm(this.ecpm * getAdPriceWeight() / 100);
        } else {
            // setRealEcpm already writes a weighted sortEcpm, so the setSortEcpm calls below must
            // come after it to take effect; the unweighted floor replaces it when weighting is
            // off.
            setRealEcpm(insuredEcpm);
            if (getSlot().adContentItem.isPriceWeightDisabled()) {
                setSortEcpm(insuredEcpm);
            } else {
                setSortEcpm(insuredEcpm * getAdPriceWeight() / 100);
            }
        }


    }

    @Override
    public int getRealEcpm() {
        return realEcpm;
    }

    /**
     * Every real price change recomputes sortEcpm with integer division, which truncates: 333 at
     * weight 80 gives 266.
     */
    @Override
    public void setRealEcpm(int realEcpm) {
        this.realEcpm = realEcpm;
        setSortEcpm(realEcpm * getAdPriceWeight() / 100);
    }

    public void setInspectRepeat(boolean inspectRepeat) {
        this.inspectRepeat = inspectRepeat;
    }

    @Override
    public AdRequest2 getSlot() {
        return nativeAdSlot;
    }

    @Override
    public AdExtraInfo getExtra() {
        return extraInfo;
    }

    @Override
    public int getEcpm() {
        return this.ecpm;
    }

    @Override
    public int getWindEcpm() {
        return 0;
    }

    @Override
    public int getAverageEcpm() {
        return averageEcpm;
    }

    @Override
    public void setAverageEcpm(int averageEcpm) {
        this.averageEcpm = averageEcpm;
    }

    @Override
    public int getSortEcpm() {
        return sortEcpm;
    }

    @Override
    public void setSortEcpm(int sortEcpm) {
        this.sortEcpm = sortEcpm;
    }

    @Override
    public int getInsuredEcpm() {
        return insuredEcpm;
    }

    @Override
    public void setInsuredEcpm(int insuredEcpm) {
        this.insuredEcpm = insuredEcpm;
    }

    @Override
    public boolean isInspectRepeat() {
        return inspectRepeat;
    }

    @Override
    public int getAdStyle() {
        return style;
    }

    /**
     * Only a NativeAd2 in chapter-end mode without Wi-Fi is downgraded: material 2 with at least
     * one image URL reports as 1, while a null or empty image list keeps 2.
     */
    @Override
    public int getMaterialType() {
        // 非WiFi环境下，素材类型为2且有图片时按类型1返回
        if (this instanceof NativeAd2 && AdDialogConfig.isChapterEndEnabled() && !Util.Network.isWifiConnected()) {
            if (material == 2) {
                NativeAd2 ad = (NativeAd2) this;
                List<String> imgList = ad.getImageUrls();
                if (imgList != null && !imgList.isEmpty()) {
                    return 1;
                }
            }
        }

        return material;
    }

    @Override
    public HoverAdView getAdView() {
        return adView;
    }

    @Override
    public void setAdView(HoverAdView adView) {
        this.adView = adView;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    @Override
    public int getAdIndex() {
        return adIndex;
    }

    public void setAdRequestId(String adRequestId) {
        this.adRequestId = adRequestId;
    }

    @Override
    public String getAdRequestId() {
        return adRequestId;
    }

    @Override
    public int getBehavior() {
        return behavior;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setMaterial(int material) {
        this.material = material;
    }

    public void setNativeAd(T nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    @Override
    public int getMeddlePriority() {
        return meddlePriority;
    }

    @Override
    public void setMeddlePriority(int meddlePriority) {
        this.meddlePriority = meddlePriority;
    }

    @Override
    public void setPerhapsBehavior(int behavior) {
        perhapsBehavior = behavior;
    }

    /**
     * Both request id getters return the slot's requestKey, so the real and the requested id are
     * the same for this class.
     */
    @Override
    public String getRealRequestId() {
        return getSlot().requestKey;
    }

    @Override
    public String getRequestId() {
        return getSlot().requestKey;
    }

    @Override
    public boolean isBidding() {
        return getSlot().adContentItem.isBidding();
    }

    @Override
    public int getAdType() {
        return this.getSlot().adContentItem.config.adType;
    }

    @Override
    public int getAdSensitivity() {
        return this.getSlot().adContentItem.config.sensitivity;
    }

    /**
     * Read as a percentage: setEcpm and setRealEcpm multiply by it and divide by 100, so 100
     * leaves the price unchanged.
     */
    @Override
    public int getAdPriceWeight() {
        return this.getSlot().adContentItem.config.cpWeight;
    }

    @Override
    public int getPriority() {
        return this.getSlot().adContentItem.config.priority;
    }

    @Override
    public int getPauseTime() {
        return this.getSlot().adContentItem.config.pauseTime;
    }

    @Override
    public int getPerhapsBehavior() {
        return perhapsBehavior;
    }

    @Override
    public String getAbsCp() {
        return cp;
    }

    @Override
    public boolean isApiAd() {
        return false;
    }

    /**
     * Returns true for any showCountdown value other than 1, including the default 0.
     */
    @Override
    public boolean isNotNeedShowCountDown() {
        return getSlot().adContentItem.config.showCountdown != 1;
    }

    // SDK 回调
    public abstract void onAdError(int errorCode, String msg);
    public abstract void onAdClick();

    public abstract void onAdExposed();
    public abstract void onDownloadTipsDialogShow();
    public abstract void onDownloadTipsDialogDismiss();

    public abstract void onStartDownload();

}
