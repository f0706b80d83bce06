/*
 * Derives per-ad metadata codes from JD material data; JdNativeAdLoader stamps them onto each
 * JdNativeAd.
 */
package ad.jd.adapter;

import android.text.TextUtils;

import com.jd.ad.sdk.dl.addata.JADMaterialData;

public class JdAdHelper {

    /*素材类型：视频规格且有视频地址时为2，否则为1*/
    public static int getMaterialType(JADMaterialData nativeResponse) {
        int mediaSpecSetType = nativeResponse.getMediaSpecSetType();
        // Only spec codes 10007 and 10008 count; any other spec, or an empty video URL, gives 1.
        if (!TextUtils.isEmpty(nativeResponse.getVideoUrl()) && (mediaSpecSetType == 10007 || mediaSpecSetType == 10008)) {
            return 2;
        }
        return 1;
    }

    /*广告目标行为，固定为10*/
    public static int getBehavior(JADMaterialData nativeResponse) {
        return 10;
    }

}
