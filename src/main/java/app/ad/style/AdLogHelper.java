/*
 * Holds the static bodies behind AdLoadListener's default methods, each taking the listener first.
 * The group and list variants work only in platform debug mode. They fan each ad out to the
 * listener's onAdLoaded, whose default lands in logAdDetail to assemble a per-ad description. Two
 * others shape candidate lists with no debug check: one orders groups by priority in place, and
 * the other appends a group only once it is complete.
 */
package app.ad.style;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ad.group.model.AdGroup;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import app.config2.AdManager2;
import app.popup.rule.PopupRule;

public final class AdLogHelper {
    public static void logMultiStyleAds(AdLoadListener listener,AdGroup response, String adPositionId) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String finalMsg = "获取到多拼模型广告 isComplete: " + response.isComplete() +
                    " 多拼样式: " + response.getStyle() +
                    " layout: " + response.getLayout() +
                    " size: " + response.getResponses().size();
            // Each ad in the group goes back through the listener under a fixed label, so a
            // listener overriding onAdLoaded sees grouped ads one at a time.
            for (TemplateAdContract ad : response.getResponses()) {
                listener.onAdLoaded(ad, "获取到多拼模型广告", adPositionId);
            }
        }
    }

    /**
     * Sorts the given list in place, so the caller must pass a mutable list.
     */
    public static void sortByPriority(AdLoadListener listener,List<AdGroup> sortedGroups) {
        // Example: a group with isImmUse true and ecpm sum 10 sorts ahead of one with isImmUse
        // false and sum 50. Two non-immediate groups with sums 50 and 30 come out 50 first. On
        // equal sums and max counts, the group loaded earlier leads.
        Collections.sort(sortedGroups, (o1, o2) -> {
            // isImmUse 优先，其次按 getSortEcpmSum、getMaxCount 降序，最后按最早加载时间升序
            return ((o2.isImmUse() ? 1 : 0) - (o1.isImmUse() ? 1 : 0)) == 0 ?
                    ((o2.getSortEcpmSum() - o1.getSortEcpmSum()) == 0 ?
                            ((o2.getMaxCount() - o1.getMaxCount()) == 0 ?
                                    Long.compare(o1.getEarliestLoadTime(), o2.getEarliestLoadTime()) :
                                    o2.getMaxCount() - o1.getMaxCount()) :
                            o2.getSortEcpmSum() - o1.getSortEcpmSum()) :
                    (o2.isImmUse() ? 1 : 0) - (o1.isImmUse() ? 1 : 0);
        });
    }

    public static void addIfComplete(@NonNull AdLoadListener listener,List<AdGroup> sortedGroups,AdGroup group) {
        // An incomplete group is dropped silently; a complete one is appended even if the list
        // already holds it.
        if (group.isComplete()) {
            sortedGroups.add(group);
        }
    }

    public static void logIgnoredTag(AdLoadListener listener,int ignoreTag, String adPositionId) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug() && ignoreTag != 417 && ignoreTag != 416
                && ignoreTag != 405 && ignoreTag != 404 && ignoreTag != 406 && ignoreTag == 419) {
        }
    }


    public static void logAdDetail(AdLoadListener listener,TemplateAdContract resp, String adPosition, String adPositionId) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            boolean isNative = false;
            boolean nativeShakeControlled = false;
            boolean nativeSupportShake = false;
            // Only NativeAd2 carries shake flags and coupon info; any other ad reports false for
            // all three.
            if (resp instanceof NativeAd2) {
                isNative = true;
                nativeShakeControlled = ((NativeAd2) resp).isShakeControlled();
                nativeSupportShake = ((NativeAd2) resp).isSupportShake();
            }

            StringBuilder sbCoupon = new StringBuilder();

            if (isNative) {
                PopupRule popupRule = ((NativeAd2) resp).getCouponInf();
                sbCoupon.append("\n是否有优惠券: ").append(popupRule != null);
                // Coupon labels: type 1 reads as a spend-threshold discount and any other type as
                // no threshold; unit 2 reads as fen and anything else as yuan.
                if (popupRule != null) {
                    sbCoupon.append(" 优惠券类型: ").append(popupRule.type == 1 ? "满减" : "无门槛")
                            .append(" 金额: ").append(popupRule.value)
                            .append(" 优惠金额: ").append(popupRule.threshold)
                            .append(" 金额单位: ").append(popupRule.unit == 2 ? "分" : "元");
                    // A validTime of 0 or an empty endTime leaves that part out of the coupon
                    // text.
                    if (popupRule.validTime != 0) {
                        sbCoupon.append(" 有效时间剩余: ").append(popupRule.validTime).append("分钟");
                    }
                    if (!TextUtils.isEmpty(popupRule.endTime)) {
                        sbCoupon.append(" 有效期: ").append(popupRule.endTime);
                    }
                }
            }
            // Building this text dereferences commonParams, its slot's adContentItem.config and
            // its extra, so in debug mode none of them may be null. loadTime is read as epoch
            // milliseconds and printed in the yyyy-MM-dd HH:mm:ss pattern.
            String finalMsg = adPosition + ": " +
                    resp.commonParams().getCp() + " " +
                    "排序价格: " + resp.commonParams().getSortEcpm() + " " +
                    "广告尺寸: " + (resp.isVerticalAd() ? "竖版" : "横版") + " " +
                    "阶数: " + resp.commonParams().getSlot().adContentItem.config.ecpmLevel + " " +
                    "广告商: " + resp.commonParams().getCp() + " " +
                    "appKey: " + resp.commonParams().getSlot().adContentItem.config.appKey + " " +
                    "配置代码位: " + resp.commonParams().getConfigPlaceId() + " " +
                    "实际请求代码位: " + resp.commonParams().getRequestPlaceId() + " " +
                    "poolIdx: " + resp.commonParams().getExtra().poolIdx + " " +
                    "ecpmPoolIdx: " + resp.commonParams().getExtra().ecpmPoolIdx + " " +
                    "竞价: " + resp.commonParams().getEcpm() + " " +
                    "保价: " + resp.commonParams().getInsuredEcpm() + " " +
                    "价格权重: " + resp.commonParams().getAdPriceWeight() + " " +
                    "请求Id: " + resp.commonParams().getRealRequestId() + " " +
                    "是否是自渲染广告: " + isNative + " " +
                    "是否支持摇一摇: " + nativeSupportShake + " " +
                    "摇一摇是否可控: " + nativeShakeControlled + " "
                    + "时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(resp.commonParams().loadTime())) +
                    sbCoupon.toString();
        }
    }

    public static void logAdList(AdLoadListener listener,List<TemplateAdContract> list, String adPosition, String adPositionId) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            // Outside debug mode, the listener's onAdLoaded is not called for the list at all.
            for (TemplateAdContract ad : list) {
                listener.onAdLoaded(ad, adPosition, adPositionId);
            }
        }
    }

}
