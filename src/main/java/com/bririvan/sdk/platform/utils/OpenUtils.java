/*
 * Provides static helpers for the SDK. One builds a union DSP tracker from an AdInfo; others read
 * the real screen size with fixed fallbacks, check an activity's state and the screen orientation,
 * pass device ID lookups to ViewUtils, and convert between dp and px.
 */
package com.bririvan.sdk.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.adinfo.AdInfo;

public class OpenUtils {
    /**
     * 组装渠道追踪信息
     *
     * @param adInfo      广告信息
     * @param contentTAG  日志前缀
     * @return 渠道追踪信息
     */
    public static UnionTracker.UnionDspTracker createChannelTracker(AdInfo adInfo, String contentTAG) {
        // The builder is created outside the try, so a tracker is still returned if reading AdInfo
        // fails. It keeps whichever fields were set before the failure.
        UnionTracker.UnionDspTracker.Builder builder = UnionTracker.UnionDspTracker.newBuilder();
        try {
            builder.setUnionDspId(adInfo.getUnionDspId());
            builder.setUnionAppid(adInfo.getUnionAppid());
            builder.setUnionAdZoneId(adInfo.getUnionAdZoneId());

            // Bid and cost modes are always CPM, whatever the ad info holds.
            builder.setBidMode(UnionTracker.CostMode.CPM);
            builder.setCostMode(UnionTracker.CostMode.CPM);
            builder.setBid(adInfo.getBid());
            builder.setBidTs(adInfo.getBidTs());

            // Profit is forced to 0 when the DSP id equals UNION_DOMOB's number. Otherwise it is
            // copied from adInfo.
            if (adInfo.getUnionDspId() == UnionConfig.UnionDspId.UNION_DOMOB.getNumber()) {
                builder.setProfit(0);
            } else {
                builder.setProfit(adInfo.getProfit());
            }

            // release runs only after every field has been read. It is skipped if any earlier read
            // throws.
            adInfo.release();
        } catch (Throwable throwable) {
            // The nested try keeps a failure while logging from escaping this method.
            try {
                Logger.warn(contentTAG + "渠道信息组装异常 : " + throwable);
            } catch (Throwable e) {
                // 不做日志打印
            }
        }
        return builder.build();
    }

    public static int getScreenWidth(Context context) {
        try {
            // Returns 720 when the window manager is null, the display is null, or any step
            // throws. getRealMetrics gives the full display size, including system bars.
            WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                Display defaultDisplay = manager.getDefaultDisplay();
                if (defaultDisplay == null) {
                    return 720;
                }
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getRealMetrics(metrics);
                return metrics.widthPixels;
            }
        } catch (Throwable t) {
            Logger.warn("获取屏幕分辨率宽度出现异常,使用默认分辨率.");
        }
        return 720;
    }

    /**
     * Mirrors getScreenWidth, but uses 1280 as the fallback height.
     */
    public static int getScreenHeight(Context context) {
        try {
            WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                Display defaultDisplay = manager.getDefaultDisplay();
                if (defaultDisplay == null) {
                    return 1280;
                }
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getRealMetrics(metrics);
                return metrics.heightPixels;
            }
        } catch (Throwable t) {
            Logger.warn("获取屏幕分辨率高度出现异常,使用默认分辨率.");
        }
        return 1280;
    }

    /**
     * Returns false for a null activity, and for one that is destroyed or finishing.
     */
    public static boolean checkActivity(Activity activity) {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Returns true only for portrait. Landscape and undefined orientations give false.
     */
    public static boolean isVertical(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    public static String getAndroidId(Context context) {
        return ViewUtils.getAndroidId(context);
    }

    public static String getOAID(Context context) {
        return ViewUtils.getOaid(context);
    }

    /**
     * Adding 0.5 rounds the result instead of truncating it. For example, 10dp at density 2.75
     * gives 27.5 + 0.5 = 28.0, which becomes 28 px.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // A non-positive density falls back to 1, which avoids dividing by zero. For example,
        // 100px at density 3 gives 33.33 + 0.5, which becomes 33 dp.
        if (scale <= 0) {
            scale = 1;
        }
        return (int) (pxValue / scale + 0.5f);
    }
}
