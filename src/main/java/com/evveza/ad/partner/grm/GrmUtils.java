/*
 * Static helpers that read TTAdSdk ad objects and their mediation extra-info maps. They cover
 * live-ad detection, material and behaviour codes, price, request id, icon and image URLs, and
 * mapping mediation network ids or SDK names to channel names. Extra-info values may arrive as an
 * Integer or a String, so the readers accept both and fall back to 0 or false when a value is
 * missing or cannot be parsed. cpMap is shared by getAdnName and getTransformBean.
 */
package com.evveza.ad.partner.grm;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.evveza.ad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrmUtils {

    public static final int GROMORE_BINDER_TAG_ID = R.id.gm_binder_tag;

    /**
     * pro_type 为 2 时为直播广告
     */
    public static boolean isLiveAd(Map<String, Object> data) {
        if (data != null) {
            try {
                Object proType = data.get("pro_type");
                // Both 2 and "2" count as a live ad. Any other type, such as a Long, returns
                // false, and a non-numeric string throws, which is caught below, so the result is
                // false.
                if (proType instanceof Integer) {
                    return ((int) proType) == 2;
                } else if (proType instanceof String) {
                    return Integer.parseInt(String.valueOf(proType)) == 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * imageMode 为 166 时为直播广告
     */
    public static boolean isLiveAd(TTNativeAd value) {
        return value.getImageMode() == 166;
    }

    /**
     * 无数据返回 0，imageMode 为 5、15、166 时返回 2，其余返回 1
     */
    public static int getAdMaterial(TTNativeAd data) {
        if (data == null) {
            return 0;
        } else if (data.getImageMode() == 5 || data.getImageMode() == 15 || data.getImageMode() == 166) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 下载类广告返回 12，其余返回 10
     */
    public static int getBehavior(TTNativeAd data) {
        if (data.getInteractionType() == 4) {
            return 12;
        } else {
            return 10;
        }
    }

    /**
     * 价格从广告的 mediaExtraInfo 中获取
     */
    public static int getPrice(TTClientBidding data) {
        if (data == null) return 0;
        // Each supported ad type is cast before its mediaExtraInfo is read. An object of any other
        // TTClientBidding type yields 0.
        if (data instanceof TTNativeAd) {
            TTNativeAd value = (TTNativeAd) data;
            return getPriceFromMap(value.getMediaExtraInfo());
        } else if (data instanceof CSJSplashAd) {
            CSJSplashAd value = (CSJSplashAd) data;
            return getPriceFromMap(value.getMediaExtraInfo());
        } else if (data instanceof TTRewardVideoAd) {
            TTRewardVideoAd value = (TTRewardVideoAd) data;
            return getPriceFromMap(value.getMediaExtraInfo());
        } else if (data instanceof TTFullScreenVideoAd) {
            TTFullScreenVideoAd value = (TTFullScreenVideoAd) data;
            return getPriceFromMap(value.getMediaExtraInfo());
        } else if (data instanceof TTNativeExpressAd) {
            TTNativeExpressAd value = (TTNativeExpressAd) data;
            return getPriceFromMap(value.getMediaExtraInfo());
        }
        return 0; //默认没有
    }

    private static int getPriceFromMap(Map<String, Object> data) {
        try {
            if (data == null)
                return 0;
            Object price = data.get("price");
            // Follows the same Integer-or-String rule as isLiveAd. A Double, a missing key or a
            // string like "abc" all give 0.
            if (price instanceof Integer) {
                return (int) price;
            } else if (price instanceof String) {
                return Integer.parseInt(String.valueOf(price));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 原生广告有效时长：20分钟
     */
    public static long nativeAdValidTime() {
        // 20 * 60 * 1000 = 1,200,000 ms. The L suffix makes the result a long.
        return 20 * 60 * 1000L;
    }

    /**
     * 获取广告渠道名称
     */
    public static String getAdnName(String adn) {
        if (TextUtils.isEmpty(adn)) return null;
        // Returns null for empty input and also for any id that has no entry in cpMap.
        return cpMap.get(adn);
    }

    /**
     * adapter名称与tt渠道名称的映射
     */
    public static Map<String, String> cpMap = new HashMap<String, String>() {{
        put("1155", "oppo");
        put("1143", "qtt");
        put("1154", "kdxf");//科大讯飞
        put("1156", "vivo");

        put("4381", "honor");


        put("4417", "tanxsdk");
        put("4406", "fanweisdk");//凡微
        put("4416", "galtedor"); //槟榔海


        put("4407", "sigmobsdk");//西格
        put("4412", "hcsdk");//红橙
        put("4410", "domob");//多盟
        put("4420", "360api");//360
        put("4413", "jdsdk");//京东
        put("4455", "yydsp"); //YYDSP
        put("4409", "huaweiapi");//华为


        put("4418", "bx");//比心
        put("4419", "jixin");//吉信
        put("4411", "SHBZ");
    }};

    /**
     * 渠道名转换为adn简称：baidu→bqt，guangdiantong→ylh，kuaishou→kuai
     */
    public static String getAdn(String cp) {
        // Only these three names are mapped. Any other value, including null, returns null.
        if ("baidu".equals(cp)) {
            return "bqt";
        } else if ("guangdiantong".equals(cp)) {
            return "ylh";
        } else if ("kuaishou".equals(cp)) {
            return "kuai";
        }
        return null;
    }

    public static String getRequestId(TTNativeAd data) {
        Map<String,Object> map = data.getMediaExtraInfo();
        // If request_id is missing, String.valueOf returns the string "null", not an empty string.
        Object requestId = map.get("request_id");
        try {
            return String.valueOf(requestId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static class GrmTransformBean {
        public String cp;
    }

    /**
     * 返回的key为cp 值为string
     */
    @Nullable
    public static GrmTransformBean getTransformBean(Map<String, Object> map, MediationBaseManager manager) {
        // A non-empty String under the map's cp key takes priority. Only when there is none is the
        // manager's best-ECPM SDK name used.
        GrmTransformBean bean = null;
        if (map != null) {
            Object cp = map.get("cp");
            if (cp instanceof String) {
                String value = (String) cp;
                if (!TextUtils.isEmpty(value)) {
                    bean = new GrmTransformBean();
                    bean.cp = value;
                }

            }
        }
        // If there is no manager or no best-ECPM result, the method returns null. Otherwise it
        // always returns a bean, but cp is null when sdkName is not one of the four names listed
        // and is not a cpMap key.
        if (bean == null && manager != null) {
            if (manager.getBestEcpm() != null) {
                String sdkName = manager.getBestEcpm().getSdkName();
                bean = new GrmTransformBean();
                if ("pangle".equals(sdkName)) {
                    bean.cp = "toutiao";
                } else if ("gdt".equals(sdkName)) {
                    bean.cp = "guangdiantong";
                } else if ("baidu".equals(sdkName)) {
                    bean.cp = "baidu";
                } else if ("ks".equals(sdkName)) {
                    bean.cp = "kuaishou";
                } else {
                    bean.cp = cpMap.get(sdkName);
                }
            }
        }
        return bean;
    }

    public static boolean isCustomADNAd(String cp) {
        // Anything other than toutiao or kuaishou counts as custom, including baidu and null.
        return !"toutiao".equals(cp) && !"kuaishou".equals(cp);
    }

    public static String iconUrl(TTNativeAd data) {
        if (data != null) {
            TTImage image = data.getIcon();
            if (image != null) {
                return image.getImageUrl();
            }
        }
        return null;
    }

    public static List<String> imgList(TTNativeAd data) {
        List<String> urls = new ArrayList<>();
        for (TTImage image : data.getImageList()) {
            urls.add(image.getImageUrl());
        }
        return urls;
    }

    /**
     * Returns an empty list when getImageList is null and skips null images, so the list holds
     * only URLs from non-null images.
     */
    public static List<String> imgUrls(TTNativeAd data) {
        List<String> urls = new ArrayList<>();
        if (data.getImageList() != null) {
            for (TTImage image : data.getImageList()) {
                if (image != null) {
                    urls.add(image.getImageUrl());
                }
            }
        }
        return urls;
    }
}
