/*
 * Static helpers that turn a BeiZi native ad response into the values the ad views use: a type
 * code, a list of image URLs and a button label.
 */
package app.ad.beizi;

import android.text.TextUtils;

import com.beizi.fusion.NativeUnifiedAdResponse;

import java.util.ArrayList;
import java.util.List;

public class BeiZiAdUtils {
    public static int getAdType(NativeUnifiedAdResponse adObject) {
        // Null yields 0, material type 2 or a video yields 2, and anything else yields 1.
        if (adObject == null) {
            return 0;
        }
        if (adObject.getMaterialType() == 2 || adObject.isVideo()) {
            return 2;
        }
        return 1;
    }

    public static List<String> getImageUrls(NativeUnifiedAdResponse nativeUnifiedAdResponse) {
        // The main image URL comes first, then the image list, so the same URL can appear twice. A
        // response with neither gives an empty list, and a null response throws
        // NullPointerException.
        List<String> list = new ArrayList<>();
        if (nativeUnifiedAdResponse.getImageUrl() != null) {
            list.add(nativeUnifiedAdResponse.getImageUrl());
        }
        if (nativeUnifiedAdResponse.getImgList() != null && !nativeUnifiedAdResponse.getImgList().isEmpty()) {
            list.addAll(nativeUnifiedAdResponse.getImgList());
        }
        return list;
    }

    public static String getActionButtonText(NativeUnifiedAdResponse nativeUnifiedAdResponse) {
        String actionText = nativeUnifiedAdResponse.getActionText();
        // Text that is empty or contains "http" is replaced by a fixed label.
        if (!TextUtils.isEmpty(actionText) && !actionText.contains("http")) {
            return nativeUnifiedAdResponse.getActionText();
        }
        return "查看详情";
    }
}
