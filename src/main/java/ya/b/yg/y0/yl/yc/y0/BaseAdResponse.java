/*
 * Wraps one NativeAd2 behind the AdResponse2 contract, passing identity, validity, lifecycle and
 * loss reporting through to it and returning fixed defaults while it is null. Pricing is layered:
 * getEcpm is the raw network price scaled by the bridge slot's ratio. On a win in second-price
 * mode, settleSecondPrice combines that price with the runner-up price, and the result is stored
 * in windEcpm. setNativeAd attaches the ad and derives the shake trigger and sensitivity.
 * onDestroy clears the ad, so every later call falls back to its default.
 */
package ya.b.yg.y0.yl.yc.y0;

import com.evveza.common.YYLog;

import app.ad.sdk.api.AdConfig;
import ad.base.NativeAd2;
import app.price.crypto.AdxPriceCalculator;
import ad.bridge.AdSlot2;

public abstract class BaseAdResponse implements AdResponse2 {
    private static final String TAG = "ApiBaseResponse";
    public NativeAd2 nativeAd;
    public int triggerMode;
    /**
     * Zero means shake is off; isSupportShake reports true only when this is positive.
     */
    public float shakeSensitivity = 0.0f;

    //二价结算后的价格
    public int windEcpm;

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd == null) {
            YYLog.logD(TAG, "biddingSuccess return: ");
            return;
        }
        // In second-price mode the settled price replaces the bid and is kept for getWindEcpm;
        // otherwise the bid is passed through unchanged and windEcpm keeps its earlier value,
        // which is zero if it was never set.
        if (isBivalence()) {
            YYLog.logD(TAG, "isBivalence: ");
            windEcpm = settleSecondPrice(price);
            nativeAd.biddingSuccess(windEcpm);
        } else {
            YYLog.logD(TAG, "isBivalence false");
            nativeAd.biddingSuccess(price);
        }
    }

    @Override
    public int getAdType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getAdType();
    }

    @Override
    public String getCp() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getCp();
    }

    /**
     * Scales the raw price from getReturnPrice by the slot ratio and truncates, e.g. 1000 × 0.9
     * gives 900; with no slot the ratio is 1, so the raw price passes through.
     */
    @Override
    public int getEcpm() {
        if (nativeAd == null) {
            return 0;
        }
        YYLog.logD("YYDspNativeAdObj", "广告商" + "dsp" + nativeAd.getCp() + " 广告返回价格:" + getReturnPrice() + " 比例（仅拼多多二价使用）: " + getPriceRatio() + " 权重:" + nativeAd.getStyle() / 100.0f);
        YYLog.logD("YYDspNativeAdObj", "返回的价格：" + (int) (getReturnPrice() * getPriceRatio()));
        return (int) (getReturnPrice() * getPriceRatio());
    }

    @Override
    public String getId() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getId();
    }

    @Override
    public String getRequestId() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getRequestId();
    }

    @Override
    public int getWindEcpm() {
        return windEcpm;
    }

    @Override
    public boolean isSupportShake() {
        return shakeSensitivity > 0;
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public int getSourceType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getSourceType();
    }

    @Override
    public void onDestroy() {
        if (nativeAd == null) {
            return;
        }
        // Dropping the ad after releasing it makes repeat calls no-ops and sends every getter to
        // its null default.
        nativeAd.onDestroy();
        nativeAd = null;
    }

    @Override
    public void onPause() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onPause();
    }

    @Override
    public void onResume() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onResume();
    }

    /**
     * 结算第二价
     */
    public int settleSecondPrice(int adid_win_price) {

        if (nativeAd == null) return 0;

        float windPercent = getWindPercent();

        // For this one cp, settlement goes to AdxPriceCalculator with both the scaled and the raw
        // price; every other source uses the formula below.
        if ("qhapi".equals(nativeAd.getCp())) {
            return AdxPriceCalculator.calculateSecondPrice(
                    getEcpm(),
                    getReturnPrice(),
                    adid_win_price,
                    windPercent);
        } else {
            // With own price 1000 and windPercent 0.8 this settles at 1000 / 0.8 = 1250.
            if (adid_win_price <= 0) {
                //没有第二名价格时，按自身价格结算
                return (int) (getEcpm() / windPercent);
            }
            float percent = getPercent();

            if (AdConfig.Debug2.debug) {
                if ("pdd".equals(nativeAd.getCp())) {
                    String msg = "开始拼多多二价处理 " + "拼多多报价：" + getReturnPrice()
                            + " 拼多多真实价格: " + getEcpm()
                            + " 排名第二价格: " + adid_win_price
                            + " 百分比：" + percent
                            + " windPercent：" + windPercent
                            + " 排名第二的价格：" + adid_win_price
                            + " 结算价格：" + (int) (((getEcpm() - adid_win_price) * percent + adid_win_price) / windPercent);
                } else if ("meituan".equals(nativeAd.getCp())) {
                    String msg = "开始美团二价处理 " + "美团报价：" + getReturnPrice()
                            + " mt真实价格: " + getEcpm()
                            + " 排名第二价格: " + adid_win_price
                            + " 百分比：" + percent
                            + " windPercent：" + windPercent
                            + " 排名第二的价格：" + adid_win_price
                            + " 结算价格：" + (int) (((getEcpm() - adid_win_price) * percent + adid_win_price) / windPercent);
                }
            }
            // Moves from the runner-up price toward the own price by percent, then divides by
            // windPercent: own 1000, runner-up 600, percent 0.5 and windPercent 0.8 give (400 ×
            // 0.5 + 600) / 0.8 = 1000.
            return (int) (((getEcpm() - adid_win_price) * percent + adid_win_price) / windPercent);
        }
    }



    /**
     * 拼多多/ mt 二价计算  广告主价格占比
     */
    public float getPriceRatio() {
        // All three slot readers fall back to a neutral 1 when the ad or bridge slot is missing,
        // so the scaling and division leave prices unchanged.
        if (nativeAd == null) return 1f;
        AdSlot2 bridgeSlot = nativeAd.getBridgeSlot();
        if (bridgeSlot == null) return 1f;
        return bridgeSlot.ecpmPercent;
    }

    /**
     * 拼多多/ mt 二价计算
     */
    public float getPercent() {
        if (nativeAd == null) return 1f;
        AdSlot2 bridgeSlot = nativeAd.getBridgeSlot();
        if (bridgeSlot == null) return 1f;
        return bridgeSlot.percent;
    }

    public float getWindPercent() {
        if (nativeAd == null) return 1f;
        AdSlot2 bridgeSlot = nativeAd.getBridgeSlot();
        if (bridgeSlot == null) return 1f;
        return bridgeSlot.windPercent;
    }

    public boolean isBivalence() {
        if (nativeAd == null) return false;
        // Like the other slot reads, a missing bridge slot falls back to the default.
        AdSlot2 bridgeSlot = nativeAd.getBridgeSlot();
        if (bridgeSlot == null) return false;
        return bridgeSlot.bivalence;
    }
    //优先使用内部触发方式，内部没有再用外部的
    public void setNativeAd(NativeAd2 nativeAd) {
        // The argument is dereferenced right after being stored, so passing null throws here.
        // getDownloadCount carries the ad's own trigger mode, and zero there means unset.
        this.nativeAd = nativeAd;
        // 触发方式：1 为摇一摇
        triggerMode = nativeAd.getDownloadCount();
        if (triggerMode == 0 && nativeAd.getApiSlot() != null) {
            triggerMode = nativeAd.getApiSlot().triggerMode;
        }
        // Sensitivity is the value scaled by a tenth, e.g. a price order of 5 gives 0.5; a
        // non-positive result falls back to the slot's sensibility, and any mode other than 1
        // turns shake off.
        if (triggerMode == 1) {
            //摇一摇灵敏度
            shakeSensitivity = nativeAd.getPriceOrder() * 0.1f;
            if (shakeSensitivity <= 0 && nativeAd.getApiSlot() != null) {
                shakeSensitivity = nativeAd.getApiSlot().sensibility * 0.1f;
            }
        } else {
            shakeSensitivity = 0;
        }
        String msg = "setNativeAd 外部触发方式: " + (nativeAd.getApiSlot() == null ? "" : nativeAd.getApiSlot().triggerMode) +
                " 内部触发方式：" + nativeAd.getDownloadCount() +
                " 外部灵敏度：" + (nativeAd.getApiSlot() == null ? "" : nativeAd.getApiSlot().sensibility) +
                " 内部灵敏度：" + nativeAd.getPriceOrder() +
                " 触发模式：" + triggerMode +
                " 摇一摇灵敏度：" + shakeSensitivity;

    }

    @Override
    public int getRenderType() {
        return nativeAd == null ? 0 : nativeAd.getRenderType();
    }

    @Override
    public void notifyLoss(int loss_price, int loss_reason, String adn_id) {
        // Loss notices go to the ad's reportEvent and are dropped after onDestroy.
        if (nativeAd == null) return;
        nativeAd.reportEvent(loss_price, loss_reason, adn_id);
    }

    @Override
    public int getReturnPrice() {
        // This is the network's raw bid, before getEcpm applies the slot ratio.
        if (nativeAd == null) return 0;
        return nativeAd.getEcpm();
    }

    @Override
    public int getRank() {
        // API ads carry no rank of their own, like getPriority below.
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getWeight() {
        return 100;
    }

    @Override
    public int getFloorPrice() {
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    /**
     * The placement comes from the api slot, unlike most identifiers here, which are read from the
     * ad itself.
     */
    @Override
    public String getPlaceId() {
        if (nativeAd == null || nativeAd.getApiSlot() == null) {
            return "";
        }
        return nativeAd.getApiSlot().placeId;
    }

    /**
     * Returns null rather than the empty string that the other string getters use for a missing
     * value, as getInfoTag also does.
     */
    @Override
    public String getRealRequestId() {
        return null;
    }

    @Override
    public int getBidFloor() {
        return 0;
    }

    @Override
    public String getInfoTag() {
        return null;
    }

    @Override
    public String getChannel() {
        return nativeAd == null ? "" : nativeAd.getSourceName();
    }

    @Override
    public boolean isBidding() {
        return false;
    }

}
