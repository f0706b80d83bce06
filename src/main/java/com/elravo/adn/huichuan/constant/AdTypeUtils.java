/*
 * Classifies ad slot type codes, passed around as strings, into video, image and layout groups. It
 * also maps them to numeric categories and display labels, and decides which types the SDK lets
 * through. All methods are static and keep no state; the only outside state read is the global
 * "noah_hc_ocks" setting via SdkServiceHub and, for reward slots, a per-slot
 * "noah_reward_show_pic" setting. isAllowedType, isSupportedType and isAllowedForSlot all return
 * true when that global switch is off, and otherwise defer to the membership tests here.
 * getAspectRatio works on the integer categories that getTypeCategory produces rather than on raw
 * codes.
 */
package com.elravo.adn.huichuan.constant;

import android.text.TextUtils;

import com.elravo.adn.huichuan.view.rewardvideo.RewardVideoSlot;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.service.SdkServiceHub;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract with no abstract members, so it cannot be instantiated and serves only as a holder for
 * static helpers.
 */
public abstract class AdTypeUtils {
    /**
     * Rebuilds the list from getTypeList on every call and scans it linearly; codes such as "85"
     * or "92" that getTypeCategory does categorize are absent from that list, so they count as
     * unknown here.
     */
    public static boolean isKnownType(String slotType) {
        return getTypeList().contains(slotType);
    }

    /**
     * Accepts the same eight codes as isAnyVideoType plus "103"; TextUtils.equals makes a null
     * slotType simply return false.
     */
    public static boolean isVideoType(String slotType) {
        if (TextUtils.equals("73", slotType)
                || TextUtils.equals("75", slotType)
                || TextUtils.equals("74", slotType)
                || TextUtils.equals("76", slotType)
                || TextUtils.equals("24", slotType)
                || TextUtils.equals("71", slotType)
                || TextUtils.equals("25", slotType)
                || TextUtils.equals("72", slotType)
                || TextUtils.equals("103", slotType)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Matches the open and download big-image codes; "77" and "6083", which getTypeCategory also
     * puts in category 1, are not matched here.
     */
    public static boolean isBigImageType(String slotType) {
        if (TextUtils.equals("61", slotType)
                || TextUtils.equals("1", slotType)
                || TextUtils.equals("64", slotType)
                || TextUtils.equals("4", slotType)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Same codes that getTypeCategory maps to category 3, except "79", which is left out.
     */
    public static boolean isThreeImageType(String slotType) {
        if (TextUtils.equals("63", slotType)
                || TextUtils.equals("66", slotType)
                || TextUtils.equals("3", slotType)
                || TextUtils.equals("34", slotType)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Shorthand for the unconverted mapping, so video types yield 4 or 5 rather than 1 or 9.
     */
    public static int getTypeCategory(String slotType) {
        return getTypeCategory(slotType, false);
    }

    /**
     * 获取type的类型
     *
     * @param slotType        aos_slot.type字段
     * @param isConvertToNRVS 是否转换类型
     * @return 类型
     */
    public static int getTypeCategory(String slotType, boolean isConvertToNRVS) {
        // A switch on a String throws NullPointerException for a null slotType, unlike the
        // TextUtils-based checks in this class, so callers must pass a non-null code.
        switch (slotType) {
            case "1":
            case "4":
            case "61":
            case "64":
            case "77":
            case "6083":
                return 1;
            case "2":
            case "5":
            case "62":
            case "65":
            case "78":
                return 2;
            case "3":
            case "34":
            case "63":
            case "66":
            case "79":
                return 3;
            case "24":
            case "25":
            case "73":
            case "74":
            case "6073":
                // With conversion, these video codes fold into the big-image category: "24" gives
                // 4 normally but 1 when isConvertToNRVS is true.
                return isConvertToNRVS ? 1 : 4;
            case "71":
            case "72":
            case "75":
            case "76":
                // When converting, these codes become 9, the same category as the vertical-picture
                // codes below; e.g. "71" gives 5 unconverted or 9 converted.
                return isConvertToNRVS ? 9 : 5;
            case "85":
            case "86":
            case "89":
                return 15;
            case "87":
            case "88":
            case "90":
                return 16;
            case "91":
            case "6007":
                return 17;
            case "92":
            case "106":
            case "107":
            case "108":
            case "109":
            case "6055":
            case "6056":
                return 18;
            case "95":
            case "96":
            case "99":
            case "100":
            case "6063":
                return 9;
            case "103":
                return 14;
            // Any unlisted code, including the empty string, yields -1, which getAspectRatio
            // handles through its default branch as 16:9.
            default:
                return -1;
        }
    }

    /**
     * 判断某个slotType是否为会产生视频的场景
     *
     * @param slotType slotType
     * @return 结果
     */
    public static boolean isAnyVideoType(String slotType) {
        return TextUtils.equals("24", slotType)
                || TextUtils.equals("73", slotType)
                || TextUtils.equals("25", slotType)
                || TextUtils.equals("74", slotType)
                || TextUtils.equals("71", slotType)
                || TextUtils.equals("75", slotType)
                || TextUtils.equals("72", slotType)
                || TextUtils.equals("76", slotType);
    }

    /**
     * 判断某个slotType是否为横版视频类型
     *
     * @param slotType slotType
     * @return 结果
     */
    public static boolean isHorizontalVideoType(String slotType) {
        return TextUtils.equals("24", slotType) // 24 横版视频打开
                || TextUtils.equals("73", slotType) // 73 精准横版视频打开
                || TextUtils.equals("25", slotType) // 25 横版视频下载
                || TextUtils.equals("74", slotType); // 74 精准横版视频下载
    }

    /**
     * 判断某个slotType是否为竖版视频或竖版图片类型
     *
     * @param slotType slotType
     * @return 结果
     */
    public static boolean isPlayableType(String slotType) {
        // The union of the isVerticalTypeGroup codes and four vertical-picture codes; horizontal
        // video codes return false.
        return "75".equals(slotType) // 75 精准竖版视频打开
                || "71".equals(slotType) // 71 竖版视频打开
                || "76".equals(slotType) // 76 精准竖版视频下载
                || "72".equals(slotType) // 72 竖版视频下载
                || "95".equals(slotType) // 95 竖版图片打开
                || "99".equals(slotType)  // 99 竖版图片打开
                || "96".equals(slotType) // 96 竖版图片下载
                || "100".equals(slotType);  // 100 竖版图片下载
    }

    /**
     * 判断某个slotType是否为竖版图片类型
     *
     * @param slotType slotType
     * @return 结果
     */
    public static boolean isPictureType(String slotType) {
        // Only "95" and "96"; "99" and "100", which carry the same labels in getTypeLabel, are not
        // matched.
        return TextUtils.equals(slotType, "95") // 95 竖版图片打开
                || TextUtils.equals(slotType, "96"); // 96 竖版图片下载

    }

    /**
     * 判断某个slotType是否为竖版视频的视频类型
     *
     * @param slotType slotType
     * @return 结果
     */
    public static boolean isVerticalTypeGroup(String slotType) {
        return TextUtils.equals(slotType, "71") // 71 竖版视频打开
                || TextUtils.equals(slotType, "72") // 72 竖版视频下载
                || TextUtils.equals(slotType, "75") // 75 精准竖版视频打开
                || TextUtils.equals(slotType, "76") // 76 精准竖版视频下载
                ;
    }

    /**
     * Returns a fresh, mutable raw List of String codes on each call, so a caller that modifies it
     * does not affect later calls; the order has no effect on isKnownType.
     */
    public static List getTypeList() {
        List typeList = new ArrayList();
        typeList.add("61");
        typeList.add("1");
        typeList.add("64");
        typeList.add("4");
        typeList.add("63");
        typeList.add("3");
        typeList.add("66");
        typeList.add("34");
        typeList.add("73");
        typeList.add("74");
        typeList.add("62");
        typeList.add("2");
        typeList.add("65");
        typeList.add("5");
        typeList.add("24");
        typeList.add("25");
        typeList.add("95");
        typeList.add("99");
        typeList.add("96");
        typeList.add("100");
        typeList.add("71");
        typeList.add("72");
        typeList.add("75");
        typeList.add("76");
        typeList.add("77");
        typeList.add("78");
        typeList.add("79");
        typeList.add("6063");
        typeList.add("6073");
        typeList.add("6083");
        typeList.add("103");
        return typeList;
    }

    public static String getTypeLabel(String slotType) {
        // TextUtils.isEmpty covers both null and "", which keeps the String switch below from
        // throwing on null.
        if (TextUtils.isEmpty(slotType)) {
            return "";
        } else {
            String result = "";
            switch (slotType) {
                case "1":
                case "61":
                    result = "大图打开";
                    break;
                case "2":
                case "62":
                    result = "小图打开";
                    break;
                case "3":
                case "63":
                    result = "三图打开";
                    break;
                case "4":
                case "64":
                    result = "大图下载";
                    break;
                case "5":
                case "65":
                    result = "小图下载";
                    break;
                case "24":
                    result = "横版视频打开";
                    break;
                case "25":
                    result = "横版视频下载";
                    break;
                case "34":
                case "66":
                    result = "三图下载";
                    break;
                case "71":
                    result = "竖版视频打开";
                    break;
                case "72":
                    result = "竖版视频下载";
                    break;
                case "73":
                    result = "精准横版视频打开";
                    break;
                case "74":
                    result = "精准横版视频下载";
                    break;
                case "75":
                    result = "精准竖版视频打开";
                    break;
                case "76":
                    result = "精准竖版视频下载";
                    break;
                case "77":
                    result = "信息流大图品牌";
                    break;
                case "78":
                    result = "信息流小图品牌";
                    break;
                case "79":
                    result = "信息流三图品牌";
                    break;
                case "95":
                case "99":
                    result = "竖版图片打开";
                    break;
                case "96":
                case "100":
                    result = "竖版图片下载";
                    break;
                default:
                    break;
            }

            // Codes without a case, such as "103" or the four-digit codes, reach the default and
            // return the empty string, the same result as an empty input.
            return result;
        }
    }

    /**
     * Matches a subset of the codes that getTypeCategory maps to 15, 16 and 18; "89", "90" and
     * "106" to "109" are not included.
     */
    public static boolean isSpecialType(String slotType) {
        if (TextUtils.equals(slotType, "85") ||
                TextUtils.equals(slotType, "86") ||
                TextUtils.equals(slotType, "87") ||
                TextUtils.equals(slotType, "88") ||
                TextUtils.equals(slotType, "92") ||
                TextUtils.equals(slotType, "6055") ||
                TextUtils.equals(slotType, "6056")) {
            return true;
        }
        return false;
    }

    /**
     * When the global switch is off every code passes, even null; when it is on, only codes in
     * getTypeList pass.
     */
    public static boolean isAllowedType(String slotType) {
        if (!isHcEnabled()) {
            return true;
        }
        return isKnownType(slotType);
    }

    /**
     * A narrower filter than isAllowedType: with filtering on only these eight codes are accepted,
     * so "1" is known but not supported while "61" is both.
     */
    public static boolean isSupportedType(String slotType) {
        if (!isHcEnabled()) {
            return true;
        }
        return TextUtils.equals("61", slotType)
                || TextUtils.equals("64", slotType)
                || TextUtils.equals("73", slotType)
                || TextUtils.equals("76", slotType)
                || TextUtils.equals("99", slotType)
                || TextUtils.equals("74", slotType)
                || TextUtils.equals("75", slotType)
                || TextUtils.equals("100", slotType);
    }

    // 全局配置 noah_hc_ocks 为 1 时才做类型过滤
    public static boolean isHcEnabled() {
        // The default of 1 means filtering is on when the key is absent; any other value makes all
        // three filters pass everything.
        return SdkServiceHub.getInstance().getConfig().getGlobalSdkConfigInt("noah_hc_ocks", 1) == 1;
    }

    /**
     * For reward slots, video codes pass outright and picture codes pass only if canShowRewardPic
     * agrees.
     */
    public static boolean isAllowedForSlot(RewardVideoSlot slot, String slotType) {
        if (!isHcEnabled()) {
            return true;
        }
        return isAnyVideoType(slotType) || canShowRewardPic(slot, slotType);
    }

    public static boolean canShowRewardPic(RewardVideoSlot slot, String slotType) {
        // slot must be non-null, since its methods are called without a check.
        AdnInfo adnInfo = slot.getAdnInfo();
        // An adn id of 1001 rejects pictures regardless of type or slot config.
        if (adnInfo != null && adnInfo.getAdnId() == 1001) {
            return false;
        }

        // Without a config manager the slot cannot show pictures. The per-slot key defaults to 1,
        // so these six image codes are allowed unless the slot sets the key to another value.
        if (slot.getConfigManager() != null && slot.getConfigManager().getSlotConfigInt(slot.getSlotKey(), "noah_reward_show_pic", 1) == 1 &&
                (TextUtils.equals("1", slotType)
                        || TextUtils.equals("4", slotType)
                        || TextUtils.equals("61", slotType)
                        || TextUtils.equals("64", slotType)
                        || TextUtils.equals("95", slotType)
                        || TextUtils.equals("96", slotType)
                )) {
            return true;
        }
        return false;
    }

    /**
     * Takes a category from getTypeCategory, not a raw slot code, and returns width divided by
     * height.
     */
    public static double getAspectRatio(int adType) {

        switch (adType) {
            case 2:
            case 3:
                // The floating-point literal avoids integer division, which would give 1 instead
                // of 1.5 for categories 2 and 3.
                return 3.0 / 2;
            case 5:
            case 9:
                // Categories 5 and 9, the vertical video and picture groups, give 9/16 = 0.5625.
                return 9.0 / 16;
            default:
                // Everything else, including 1, 4 and -1, falls back to landscape 16/9 ≈ 1.778.
                return 16.0 / 9;
        }
    }
}
