/*
 * Static helpers that turn a NativeUnifiedADData object, or the extra-info map that comes with an
 * ad, into the codes and strings the ad layer reports: pattern, click-action and platform codes,
 * the widget link, the request id, and a picture-ratio check. Each method reads only its arguments
 * and the debug flag from AdManager2's settings, so the methods can be called in any order.
 */
package ads.adapter.gdt.core;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.evveza.ad.bean.pendant.PendantBean;
import com.zenvorio.common.Util;

import java.util.Map;

import app.config2.AdManager2;

public class GdtAdUtils {

    /**
     * 获取广告类型 - 视频、图片
     */
    public static int getPatternCode(NativeUnifiedADData nativeADData) {
        // A null ad gives 0, the same code as any pattern type other than 2 or 4; type 2 maps to 2
        // and type 4 maps to 1.
        if (nativeADData == null) return 0;
        if (nativeADData.getAdPatternType() == 2) {
            return 2;
        } else if (nativeADData.getAdPatternType() == 4) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 获取点击行为 ：下载、跳转
     */
    public static int getAdActionCode(NativeUnifiedADData response) {
        // response must be non-null; app ads get 12 and all others get 10.
        if (response.isAppAd()) {
            return 12;
        } else {
            return 10;
        }
    }

    /**
     * 获取数据来源联盟
     */
    public static int getPlatformCode(String cp, boolean isBidding) {
        // Only the exact lowercase string "guangdiantong" selects 4 or 1; a null or any other cp
        // gives 2 whatever isBidding is.
        if ("guangdiantong".equals(cp)) {
            if (isBidding) {
                return 4; // 广点通 - 竞价版
            } else {
                return 1; // 广点通 - 普通版
            }
        } else {
            return 2;
        }
    }

    /**
     * 获取挂件信息 widget_info 中的链接
     */
    public static String getWidgetId(Map<String, Object> extraInfo) {
        // A null map throws inside the try, so it ends with the empty string, just like a parse
        // failure or a missing url.
        try {
            if (!extraInfo.isEmpty()) {
                PendantBean pendantBean = Util.Gson.jsonToObjectByMapStr(extraInfo, PendantBean.class);
                if (pendantBean != null) {
                    if (pendantBean.widget_info != null && !TextUtils.isEmpty(pendantBean.widget_info.url)) {
                        return pendantBean.widget_info.url;
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * 获取上报id
     */
    public static String getRequestId(Map<String, Object> extraInfo) {
        String mRequestId = "";
        try {
            if (extraInfo != null) {
                Object oRequestId = extraInfo.get("request_id");
                // Only a String value is kept; a missing key or a value of another type leaves the
                // empty string.
                if (oRequestId instanceof String) {
                    mRequestId = (String) oRequestId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AdManager2.getInstance().getSettings().isDebug()) {
            String message = "获取广告请求Id: " + mRequestId;
        }
        return mRequestId;
    }

    /**
     * 获取图片宽高比是否符合要求
     */
    public static boolean hasExpectedPictureRatio(NativeUnifiedADData nativeADData) {
        int pictureWidth = nativeADData.getPictureWidth();
        int pictureHeight = nativeADData.getPictureHeight();
        // Without this guard 0x0 would pass, since 0/20 == 0/3.
        if (pictureWidth == 0 || pictureHeight == 0) {
            return false;
        }
        // Integer division allows some slack: 1280x192 gives 64 == 64 and passes, while 1280x200
        // gives 64 vs 66 and fails.
        return (pictureWidth / 20) == (pictureHeight / 3);
    }
}
