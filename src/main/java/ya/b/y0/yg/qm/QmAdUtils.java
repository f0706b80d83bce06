/*
 * Static helpers that turn fields of an IMultiAdObject into values the ad layer uses: a button
 * label, a coarse material kind and an action code, plus a channel-name mapping and a fixed cache
 * lifetime.
 */
package ya.b.y0.yg.qm;

import com.qumeng.advlib.core.IMultiAdObject;

public class QmAdUtils {


    /**
     * A null ad, or an interaction type other than 1 or 2, yields null; types 1 and 2 each get
     * their own fixed label.
     */
    public static String getInteractionButtonText(IMultiAdObject nativeAd) {
        if (nativeAd == null) {
            return null;
        }
        switch (nativeAd.getInteractionType()) {
            case 1:
                return "查看详情";
            case 2:
                return "点击下载";

        }
        return null;
    }

    /**
     * The input is compared with equals, so null and any unlisted name fall through to other; only
     * one of the recognized names comes back changed.
     */
    public static String mapChannelName(String nsdk) {
        if ("toutiao".equals(nsdk)) {
            return "toutiao";
        }
        if ("baidu".equals(nsdk)) {
            return "baidu";
        }
        if ("guangdiantong".equals(nsdk)) {
            return "gdt";
        }
        if ("kuaishou".equals(nsdk)) {
            return "kuaishou";
        }
        return "other";
    }


    /**
     * Material types 1 to 3 collapse to 1, types 4 and 9 to 2, and a null ad or any other type to
     * 0.
     */
    public static int getMaterialKind(IMultiAdObject nativeADData) {
        if (nativeADData == null) {
            return 0;
        }
        switch (nativeADData.getMaterialType()) {
            case 1:
            case 2:
            case 3:
                return 1;
            case 4:
            case 9:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Interaction type 2 yields 12, and every other type yields 10.
     */
    public static int getActionTypeCode(IMultiAdObject response) {
        if (response.getInteractionType() == 2) {
            return 12;
        } else {
            return 10;
        }
    }


    /**
     * 20 * 60 * 1000 gives 1,200,000 ms, which is twenty minutes; the L suffix makes the result a
     * long.
     */
    public static long getCacheExpireMillis() {
        return 20 * 60 * 1000L;
    }
}
