/*
 * Translates fields of the partner SDK's feed material into this app's integer codes. Both static
 * methods read the DMFeedMaterial from getNativeResponse and keep no state between calls.
 */
package app.ad.partner.domob;

import androidx.annotation.NonNull;

import com.bririvan.sdk.platform.interfaces.nativead.DMFeedMaterial;
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;

public class DoMobAdTypes {


    /**
     * 创意样式：素材类型为 4 时返回 2，其余返回 1
     */
    public static int getMaterialKind(@NonNull DMNativeAd dmNativeAd) {
        DMFeedMaterial dmFeedMaterial = dmNativeAd.getNativeResponse();
        if (dmFeedMaterial.getMaterialType() == 4) {
            return 2;
        }
        return 1;
    }

    /**
     * 广告点击行为：行为类型 3、2、4 分别对应 11、12、13，其余返回 10
     */
    public static int getActionTypeCode(@NonNull DMNativeAd dmNativeAd) {
        DMFeedMaterial dmFeedMaterial = dmNativeAd.getNativeResponse();
        // Each test reads getAdActionType again. For example, an action type of 4 fails the first
        // two tests and yields 13, while 0 falls through to 10.
        if (dmFeedMaterial.getAdActionType() == 3) {
            return 11;
        } else if (dmFeedMaterial.getAdActionType() == 2) {
            return 12;
        } else if (dmFeedMaterial.getAdActionType() == 4) {
            return 13;
        }
        return 10;
    }
}
