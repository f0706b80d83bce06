/*
 * Treats a layout type as native only when it equals one of seven fixed values; any other value
 * returns false.
 */
package ad.constant;

public final class AdLayoutUtils {
    public static boolean isNativeLayout(int layoutType) {
        return layoutType == 302
                || layoutType == 404
                || layoutType == 405
                || layoutType == 406
                || layoutType == 416
                || layoutType == 417
                || layoutType == 419;
    }
}
