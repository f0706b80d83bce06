/*
 * Static helpers that read fields from the SDK's native, rewarded-video and splash ad objects and
 * turn them into values the ad layer uses: ad type, image and icon URLs, prices, id, validity,
 * cache expiry, loss reasons and source type. Most of them return a fixed default instead of
 * calling into a null ad.
 */
package com.evveza.ad.partner.huichuan;

import android.text.TextUtils;

import com.elravo.api.NativeAd;
import com.elravo.api.RewardedVideoAd;
import com.elravo.api.SplashAd;
import com.elravo.common.Image;

import java.util.ArrayList;
import java.util.List;

import app.ad.config3.AdPercent;

public class HCUtils {

    /**
     * @return 广告类型：应用类广告12，其他10，广告为空时0
     */
    public static int getAdType(NativeAd nativeAd){
        if (nativeAd == null){
            return 0;
        }
        // Only the assets' isAppAd flag decides the type; any non-app ad, whatever its format,
        // maps to 10.
        if (nativeAd.getAdAssets().isAppAd()){
            return 12;
        } else {
            return 10;
        }
    }

    /**
     * @return 图片、视频首帧图
     */
    public static List<String> getImageUrls(NativeAd nativeAd) {
        // Tries the single cover first, then the first entry of the cover list, falling through
        // when a URL is null or empty; if neither gives a URL the result is null, while a null ad
        // gives an empty list.
        if (nativeAd == null){
            return new ArrayList<>();
        }

        NativeAd.NativeAssets assets = nativeAd.getAdAssets();
        if (assets.getCover() != null){
            String imageUrl = assets.getCover().getUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                return new ArrayList<String>() {{
                    add(imageUrl);
                }};
            }
        }

        // The cover list is checked for entries before get(0) is called.
        if (assets.getCovers() != null && !assets.getCovers().isEmpty() && assets.getCovers().get(0) != null){
            String imageUrl = assets.getCovers().get(0).getUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                return new ArrayList<String>() {{
                    add(imageUrl);
                }};
            }
        }
        return null;
    }

    // 比例为0时按1计算
    private static float getCpRate(String cp) {
        float per = AdPercent.getPercent(cp);
        if (per == 0) {
            per = 1f;
        }
        return per;
    }

    /**
     * @return 广告价格
     */
    public static int getPrice(NativeAd nativeAd) {
        if (nativeAd == null){
            return 0;
        }
        // The int cast drops any fractional part of the SDK price.
        return (int) nativeAd.getAdAssets().getPrice();
    }

    /**
     * 获取广告ID
     * @return 广告ID，获取失败时为""
     */
    public static String getAdId(NativeAd  nativeAd) {
        if (nativeAd == null){
            return "";
        }
        // Any exception from the SDK call is printed and turned into an empty string.
        try {
            return String.valueOf(nativeAd.getAdId());
        } catch(Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * @return 激励视频广告价格
     */
    public static int getRewardVideoPrice(RewardedVideoAd rewardedVideoAd) {
        if (rewardedVideoAd == null){
            return 0;
        }
        // Same int narrowing as getPrice.
        return (int) rewardedVideoAd.getPrice();
    }

    /**
     * @return 开屏广告价格
     */
    public static int getSplashPrice(SplashAd splashAd) {
        if (splashAd == null){
            return 0;
        }
        return (int) splashAd.getPrice();
    }

    /**
     * @return 图标URL
     */
    public static String getIconUrl(NativeAd nativeAd) {
        if (nativeAd == null) {
            return null;
        }

        // A missing icon image gives null, the same as a null ad.
        Image icon = nativeAd.getAdAssets().getIcon();
        if (icon != null) {
            return icon.getUrl();
        } else {
            return null;
        }
    }

    /**
     * 广告资源有效性
     * @return 资源有效性
     */
    public static boolean isAssetsValid(NativeAd nativeAd){
        if (nativeAd == null){
            return false;
        }
        return nativeAd.getAdAssets().isValid();
    }

    /**
     * @return 创意形式为5或9时返回true
     */
    public static boolean isSpecialCreateType(NativeAd nativeAd){
        // There is no null check here, so the ad must be non-null.
        int type = nativeAd.getAdAssets().getCreateType();
        return type == 5 || type == 9;
    }

    /**
     * 广告素材缓存有效时间
     */
    public static long getExpiredTime(NativeAd nativeAd) {
        if (nativeAd == null){
            // Without an ad the lifetime falls back to the fixed 2700000; otherwise the assets'
            // own expiry is returned unchanged.
            return 2700000;
        }

        return nativeAd.getAdAssets().getExpiredTime();
    }

    public static int getEcpm(int source, int oldPrice, int price, String cp) {
        return  source;
    }

    /**
     * @param status 最终结果
     * @return 竞价失败原因
     */
    public static int getLossReason(int status) {
        // Status 0 maps to 2, status 4 to 1, and every other status, e.g. 3, to 5.
        switch (status) {
            case 0:
                return 2;
            case 4:
                return 1;
            default:
                return 5;
        }
    }

    /**
     * @param nativeAd 广告对象
     * @return source
     */
    public static int getSourceType(NativeAd nativeAd) {
        // Any non-null ad reports source type 2; only a null ad gives 0.
        if (nativeAd == null){
            return 0;
        }
        return 2;
    }

}
