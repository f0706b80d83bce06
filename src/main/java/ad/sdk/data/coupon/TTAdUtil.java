/*
 * Static helpers that read values from TTAdSdk ad objects. Image mode and interaction type become
 * local codes, channel names become short codes, and a coupon-bearing ad becomes a PopupRule. The
 * media extra map yields the price, request ID, style presence and pro type. Number reads accept
 * an Integer or a numeric String and fall back to 0 or false for anything else.
 */
package ad.sdk.data.coupon;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import app.popup.rule.PopupRule;

public class TTAdUtil {

    
    /**
     * A null response gives 0. Image modes 5, 15 and 166 give 2, and every other mode gives 1; for
     * example, mode 3 gives 1.
     */
    public static int getImageType(TTNativeAd response) {
        if (null == response) return 0; 
        if (response.getImageMode() != 5 && response.getImageMode() != 15 && response.getImageMode() != 166) {
            return 1;
        }
        return 2;
    }

    
    /**
     * Only interaction type 4 maps to 12; every other type, including unknown ones, maps to 10.
     */
    public static int getInteractionAdType(TTNativeAd response) {
        // interaction type 4 is the SDK's download type
        if (response.getInteractionType() == 4) {
            return 12;
        }
        return 10;
    }

    
    /**
     * Matching is exact and case-sensitive. A null or unlisted name returns null, because equals
     * is called on the literal.
     */
    public static String mapChannelCode(String cp) {
        if ("baidu".equals(cp)) {
            return "bqt";
        } else if ("guangdiantong".equals(cp)) {
            return "ylh";
        } else if ("kuaishou".equals(cp)) {
            return "kuai";
        }
        return null;
    }

    
    /**
     * Only a LiveCouponAd that has a coupon yields a rule: type 1 when it has a threshold,
     * otherwise type 2. Threshold and amount are passed as strings, and validity runs from 0 to
     * the coupon's expiry time.
     */
    public static PopupRule buildCouponInfo(NativeAd2 response) {
        if (response instanceof LiveCouponAd) {
            LiveCouponAd data = (LiveCouponAd) response;
            if (data.hasCoupon()) {
                int type = data.isThreshold() ? 1 : 2;
                PopupRule couponInfo = new PopupRule(type);
                couponInfo.setThreshold(String.valueOf(data.getCouponThreshold()),
                        String.valueOf(data.getCouponAmount()), 1);
                couponInfo.setValidTime(0, data.getCouponExpireTime());
                return couponInfo;
            }
        }
        return null;
    }

    
    /**
     * Types are tested in order, so an object matching several interfaces is read as the first
     * match. Null or any other type gives 0.
     */
    public static int getBiddingPrice(TTClientBidding biddingAd) {
        if (biddingAd instanceof TTNativeAd) {
            return parsePrice(((TTNativeAd) biddingAd).getMediaExtraInfo());
        } else if (biddingAd instanceof CSJSplashAd) {
            return parsePrice(((CSJSplashAd) biddingAd).getMediaExtraInfo());
        } else if (biddingAd instanceof TTRewardVideoAd) {
            return parsePrice(((TTRewardVideoAd) biddingAd).getMediaExtraInfo());
        } else if (biddingAd instanceof TTFullScreenVideoAd) {
            return parsePrice(((TTFullScreenVideoAd) biddingAd).getMediaExtraInfo());
        } else if (biddingAd instanceof TTNativeExpressAd) {
            return parsePrice(((TTNativeExpressAd) biddingAd).getMediaExtraInfo());
        }
        return 0;
    }

    
    /**
     * An Integer is returned as is, and a String is parsed, so "150" gives 150. "1.5" throws, is
     * caught and gives 0. A Long, Double, missing key or null map also gives 0.
     */
    private static int parsePrice(Map<String, Object> extra) {
        try {
            if (extra != null) {
                Object value = extra.get("price");
                if (value instanceof Integer) {
                    return (int) value;
                } else if (value instanceof String) {
                    return Integer.parseInt(String.valueOf(value));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    
    /**
     * 20 * 60 * 1000 = 1,200,000 ms, that is, 20 minutes.
     */
    public static long getTimeoutMillis() {
        return 20 * 60 * 1000L;
    }

    
    /**
     * String.valueOf turns a missing request_id into the text "null" rather than the empty
     * fallback.
     */
    public static String getRequestId(TTNativeAd response) {
        Object requestId = response.getMediaExtraInfo().get("request_id");
        try {
            return String.valueOf(requestId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    
    /**
     * Returns null when the response or its icon is missing, or when the icon is not valid.
     */
    public static String getIconUrl(TTNativeAd response) {
        String iconUrl = null;
        if (null != response && null != response.getIcon()) {
            TTImage iconImage = response.getIcon();
            if (iconImage != null && iconImage.isValid()) {
                iconUrl = iconImage.getImageUrl();
            }
        }
        return iconUrl;
    }

    
    /**
     * Copies every image URL in order, without the validity filter that getImageUrlsWithCover
     * applies.
     */
    public static List<String> getImageUrls(TTNativeAd response) {
        List<String> imageList = new ArrayList<>();
        List<TTImage> images = response.getImageList();
        for (TTImage image : images) {
            imageList.add(image.getImageUrl());
        }
        return imageList;
    }

    
    /**
     * An absent or empty image list gives null, not an empty list, even if a video cover exists.
     * Otherwise the result holds the valid image URLs, then the valid cover URL last.
     */
    public static List<String> getImageUrlsWithCover(TTNativeAd response) {
        if (response.getImageList() == null || response.getImageList().isEmpty()) {
            return null;
        }
        List<String> imageList = new ArrayList<>();
        for (TTImage image : response.getImageList()) {
            if (image != null && image.isValid()) {
                imageList.add(image.getImageUrl());
            }
        }
        TTImage videoCoverImage = response.getVideoCoverImage();
        if (videoCoverImage != null && videoCoverImage.isValid()) {
            imageList.add(videoCoverImage.getImageUrl());
        }
        return imageList;
    }

    
    /**
     * Only the presence of the key counts; its value is ignored.
     */
    public static boolean hasStyleCategory(TTNativeAd response) {
        return response.getMediaExtraInfo().get("style_category") != null;
    }

    
    /**
     * Mode 166 is also one of the modes that getImageType maps to 2.
     */
    public static boolean isSpecialImageMode(TTNativeAd response) {
        return response.getImageMode() == 166;
    }

    
    /**
     * Parses like parsePrice: 2 or "2" gives true, while any other value, an unparsable string or
     * a missing key gives false.
     */
    public static boolean isProTypeTwo(Map<String, Object> extra) {
        try {
            if (extra != null) {
                Object value = extra.get("pro_type");
                if (value instanceof Integer) {
                    int proType = (int) value;
                    return proType == 2;
                } else if (value instanceof String) {
                    int proType = Integer.parseInt(String.valueOf(value));
                    return proType == 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
