/*
 * Stateless helpers for the vivo native ad SDK: they map a NativeResponse to an action label, a
 * creative type and an ad type code, map platform name strings to integer codes, give a fixed
 * expiry span, and, when the platform config reports debug, read the private floorPrice field from
 * ad params by reflection.
 */
package app.ad.adapter.vivo;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.BaseAdParams;
import com.vivo.mobilead.unified.base.AdParams;

import java.lang.reflect.Field;

import app.config2.AdManager2;
import ad.sdk.report.bid.model.BiddingReportBean;
import ad.sdk.config.AdConfig2;

public class GalbeTecUtils {

    /**
     * 获取点击按钮的字符串
     * <p>
     * 应用状态 0 显示：点击安装
     * 应用状态 1 显示：立即打开
     * 其他状态显示：查看详情
     */
    public static String getActionLabel(NativeResponse nativeResponse) {
        int appStatus = nativeResponse.getAPPStatus();
        return appStatus != 0 ? (appStatus != 1 ? "查看详情" : "立即打开") : "点击安装";
    }

    /**
     * Returns the bean's adPkg string, or an empty string when the bean or that field is null, so
     * callers never receive null.
     */
    public static String getBiddingPrice(BiddingReportBean feedReportBean) {
        if (feedReportBean != null && feedReportBean.adPkg != null) {
            return feedReportBean.adPkg;
        }
        return "";
    }

    /**
     * 广告创意类型
     *
     * @param nativeResponse
     * @return 0：无响应，2：素材模式为 4 或 5，其他为 1
     */
    public static int getMaterialType(NativeResponse nativeResponse) {
        if (nativeResponse == null) {
            return 0;
        }
        if (nativeResponse.getMaterialMode() == 4 || nativeResponse.getMaterialMode() == 5) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 20 × 60 × 1000 = 1,200,000 ms, that is 20 minutes; the int product fits easily before
     * widening to long.
     */
    public static long getExpireMillis() {
        return 20 * 60 * 1000;
    }

    /**
     * Reads getAdType with no null check, so the response must be non-null; type 2 gives 12 and
     * every other type gives 10.
     */
    public static int getAdTypeCode(NativeResponse nativeResponse) {
        int typeCode;
        if (nativeResponse.getAdType() == 2) {
            typeCode = 12;
        } else {
            typeCode = 10;
        }
        return typeCode;
    }

    /**
     * Exact, case-sensitive matching: "vivo" gives 1, while null, "Vivo" or any unlisted name
     * falls through to the default 10.
     */
    public static int toPlatformCode(String platform) {
        int srcPlatCode = 10;
        if ("vivo".equals(platform)) {
            srcPlatCode = 1;

        } else if ("toutiao".equals(platform)) {
            srcPlatCode = 2;

        } else if ("guangdiantong".equals(platform)) {
            srcPlatCode = 3;

        } else if ("kuaishou".equals(platform)) {
            srcPlatCode = 4;

        } else if ("baidu".equals(platform)) {
            srcPlatCode = 5;

        } else if ("oppo".equals(platform)) {
            srcPlatCode = 8;
        }
        return srcPlatCode;
    }

    /**
     * Only in debug mode, reads the declared floorPrice field of BaseAdParams by reflection; a
     * missing field or access failure prints a stack trace and the method returns normally.
     */
    public static void logFloorPrice(BaseAdParams params, AdConfig2 adConfig) {
        boolean isDebug = AdManager2.getInstance().getPlatformConfig().isDebug();
        if (isDebug) {
            try {
                Field m_price = BaseAdParams.class.getDeclaredField("floorPrice");
                m_price.setAccessible(true);
                Object p = m_price.get(params);

                String str = "信息流广告，设置底价是: " + p + " appKey: " + adConfig.appKey + " 代码位: " + adConfig.placeId;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param adType 开屏，信息流广告
     */
    public static void logFloorPriceWithTag(AdParams builder, String adType, AdConfig2 adConfig) {
        boolean isDebug = AdManager2.getInstance().getPlatformConfig().isDebug();
        if (isDebug) {
            try {
                // getDeclaredField looks only at AdParams itself, not its superclasses, so the
                // field must be declared there.
                Field m_price = AdParams.class.getDeclaredField("floorPrice");
                m_price.setAccessible(true);
                Object p = m_price.get(builder);
                String str = adType + "广告，设置底价是: " + p + " appKey: " + adConfig.appKey + " 代码位: " + adConfig.placeId;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
