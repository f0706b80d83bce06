/*
 * Stateless static helpers that turn tanx and other SDK ad objects into plain ints and strings for
 * the rest of the ad code. Each helper reads its input once and maps it to a number or text,
 * falling back to 0 or "" when input is null or unparsable, so callers need no checks of their
 * own. None depends on another or on call order.
 */
package app.ad.tanx;

import android.text.TextUtils;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.bean.BidDto;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.evveza.ad.bean.pendant.PendantBean;
import com.zenvorio.common.Util;

import java.util.Map;

public class TanxAdUtils {
    // 按 tanx 广告类型返回素材类型：11、13 为 2，10、12 为 1，其他为 0
    public static int getAdMaterialType(ITanxFeedAd nativeADData) {
        if (nativeADData == null) {
            return 0;
        }
        String s = "getAdMaterial: " + nativeADData.getAdType();
        if (nativeADData.getAdType() == 11 || nativeADData.getAdType() == 13) {
            return 2;
        } else if (nativeADData.getAdType() == 10 || nativeADData.getAdType() == 12) {
            return 1;
        }
        return 0;
    }

    // 广点通
    public static int getNativeAdType(NativeUnifiedADData nativeUnifiedADData) {
        // Unlike the other helpers there is no null guard: the argument must be non-null, or
        // isAppAd throws.
        if (nativeUnifiedADData.isAppAd())
            return 12;
        else
            return 10;
    }

    /**
     * Only the exact cp string "guangdiantong" takes the first branch, giving 4 when it won
     * bidding and 1 otherwise; any other value, including null (equals(null) is false), gives 2.
     */
    public static int getSourceType(String cp, boolean biddingWinner) {
        if ("guangdiantong".equals(cp)) {
            if (biddingWinner) {
                return 4;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    /**
     * The height arrives as a string in the bid info; e.g. "250" gives 250, while "250px", an
     * empty string or null makes parseInt throw and the method returns 0.
     */
    public static int getTemplateHeight(ITanxFeedAd nativeAD) {
        if (nativeAD == null)
            return 0;
        final BidDto bidInfo = nativeAD.getBidInfo();
        if (bidInfo == null)
            return 0;
        try {
            return Integer.parseInt(bidInfo.getTemplateHeight());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same scheme as getTemplateHeight but for the width string: a null ad, a null bid info or an
     * unparsable value all give 0.
     */
    public static int getTemplateWidth(ITanxFeedAd nativeAD) {
        if (nativeAD == null)
            return 0;
        final BidDto bidInfo = nativeAD.getBidInfo();
        if (bidInfo == null)
            return 0;
        try {
            return Integer.parseInt(bidInfo.getTemplateWidth());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 从额外信息中解析挂件数据
     *
     * @param extraInfo 额外信息
     * @return widget_info 中的 url，没有或解析失败时为空串
     */
    public static String getPendantText(Map<String, Object> extraInfo) {
        // A null map throws on isEmpty, which the surrounding catch turns into the "" result, so
        // null and empty maps behave the same.
        try {
            if (!extraInfo.isEmpty()) {
                // The map is converted to a PendantBean; a missing widget_info or an empty url
                // falls through to "".
                PendantBean pendantBean = Util.Gson.jsonToObjectByMapStr(extraInfo, PendantBean.class);
                if (pendantBean != null) {
                    if (pendantBean.widget_info != null && !TextUtils.isEmpty(pendantBean.widget_info.url))
                        return pendantBean.widget_info.url;
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static long getCacheExpireMillis() {
        // 20 * 60 * 60 * 1000 = 72,000,000 ms; the L suffix makes the last multiplication long,
        // though the value would also fit in an int.
        return 20 * 60 * 60 * 1000L; // 20小时
    }
}
