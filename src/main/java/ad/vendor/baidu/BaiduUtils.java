/*
 * Static helpers that turn Baidu SDK values into the app's numeric or string codes and add bidding
 * data to Baidu ad requests. The mappers cover material type, action type, channel tags, eCPM text
 * and loss reasons. buildBiddingRequest reads the best recorded bid for a placement from
 * BiddingManager and, when allowed, writes the winner's channel code and adjusted price as custom
 * extras before building the request.
 */
package ad.vendor.baidu;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import ad.sdk.data.AdChannelKeys;
import ad.sdk.report.bid.model.BiddingManager;
import ad.sdk.report.bid.model.BiddingReportBean;

public class BaiduUtils {

    /**
     * NORMAL gives 1, VIDEO or LIVE give 2, and null or any other type gives 0.
     */
    public static int normalizedMaterialType(NativeResponse nativeResponse) {
        if (nativeResponse == null) {
            return 0;
        }
        if (NativeResponse.MaterialType.NORMAL.equals(nativeResponse.getMaterialType())) {
            return 1;
        }
        if (NativeResponse.MaterialType.VIDEO.equals(nativeResponse.getMaterialType()) || NativeResponse.MaterialType.LIVE.equals(nativeResponse.getMaterialType())) {
            return 2;
        }
        return 0;
    }


    /**
     * Action type 2 gives 12, 3 gives 11 and any other value gives 10; unlike the other mappers
     * there is no null check, so a null videoInfo throws.
     */
    public static int actionTypeCode(NativeResponse videoInfo) {
        if (videoInfo.getAdActionType() == 2) {
            return 12;
        }
        if (videoInfo.getAdActionType() == 3) {
            return 11;
        }
        return 10;
    }

    /**
     * 渠道标识对应的来源编号，其他渠道为 10
     *
     * @param tag 渠道标识
     */
    public static int sourceCode(String tag) {
        // A null tag falls through to 10, because constant.equals(null) is false.
        if (AdChannelKeys.CHANNEL_TOUTIAO.equals(tag)) {
            return 1;
        } else if (AdChannelKeys.CHANNEL_GUANGDIANTONG.equals(tag)) {
            return 2;
        } else if (AdChannelKeys.CHANNEL_KUAISHOU.equals(tag)) {
            return 3;
        } else if (AdChannelKeys.CHANNEL_JDSDK.equals(tag)) {
            return 8;
        } else if (AdChannelKeys.CHANNEL_BAIDU.equals(tag)) {
            return 9;
        } else {
            return 10;
        }
    }

    /**
     * 竞价上报用的渠道编号
     *
     * @param tag 渠道标识
     */
    private static int bidChannelCode(String tag) {
        // The numbering differs from sourceCode: baidu is 2 here but 9 there, and jdsdk falls to
        // the default 5.
        if (AdChannelKeys.CHANNEL_TOUTIAO.equals(tag)) {
            return 1;
        } else if (AdChannelKeys.CHANNEL_BAIDU.equals(tag)) {
            return 2;
        } else if (AdChannelKeys.CHANNEL_GUANGDIANTONG.equals(tag)) {
            return 3;
        } else if (AdChannelKeys.CHANNEL_KUAISHOU.equals(tag)) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * Only all-digit strings are parsed, so "1500" gives 1500 while "15.5" or "-3" give 0; a digit
     * string beyond int range makes parseInt throw NumberFormatException.
     */
    public static int parseEcpm(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(msg)) {
            return Integer.parseInt(msg);
        } else {
            return 0;
        }
    }

    /**
     * Unlike normalizedMaterialType, LIVE gives 5, and NORMAL or any other type falls to 1; null
     * still gives 0.
     */
    public static int materialCategory(NativeResponse videoInfo) {
        if (videoInfo == null) {
            return 0;
        }
        if (NativeResponse.MaterialType.VIDEO.equals(videoInfo.getMaterialType())) {
            return 2;
        }
        if (NativeResponse.MaterialType.LIVE.equals(videoInfo.getMaterialType())) {
            return 5;
        }
        return 1;
    }

    /**
     * 竞价构造
     */
    public static RequestParameters buildBiddingRequest(RequestParameters.Builder builder, int topOnId, boolean needBid) {
        // May be null when no bid was recorded for this placement id; then no extras are added.
        BiddingReportBean bestAd = BiddingManager.getReportBean(topOnId);
        if (bestAd != null) {
            String message = "获取某一场景使用广告，当前场景广告位: " + topOnId + " 广告价格: " + bestAd.price + " 广告商: " + bestAd.winAd;
        } else {
            String message = "获取某一场景使用广告为空，当前场景广告位: " + topOnId;
        }
        if (needBid) {
            // Extras are added only when needBid is true, a best bid exists and BiddingManager
            // allows reporting for the Baidu channel.
            if (bestAd != null && BiddingManager.shouldReport(AdChannelKeys.CHANNEL_BAIDU)) {
                String winAdName = BiddingManager.getWinAdName(AdChannelKeys.CHANNEL_BAIDU, bestAd.winAd);
                int winPrice = BiddingManager.computeWinPrice(AdChannelKeys.CHANNEL_BAIDU, bestAd.price);
                String message = "获取某一场景使用广告，当前场景广告位: " + topOnId + " 最终上报，广告价格: " + winPrice + " 广告商: " + winAdName;
                // Key A holds bidChannelCode of the raw winAd (toutiao gives "1") and is skipped
                // when the adjusted winner name is empty; key B, the computed price, is added
                // either way.
                if (!TextUtils.isEmpty(winAdName)) {
                    builder.addCustExt("A", String.valueOf(bidChannelCode(bestAd.winAd)));
                }
                builder.addCustExt("B", String.valueOf(winPrice));
            }
        }
        return builder.build();
    }

    /**
     * Loss reason 0 gives "202", 2 gives "900" and any other value gives "203".
     */
    public static String failCodeToString(int lossReason) {
        if (0 == lossReason) {
            return "202";
        } else if (2 == lossReason) {
            return "900";
        } else {
            return "203";
        }
    }

    public static long getCacheDuration() {
        // 20 minutes in milliseconds: 20 * 1000 * 60 = 1,200,000, computed as an int and widened
        // to long on return.
        return 20 * 1000 * 60;
    }

}
