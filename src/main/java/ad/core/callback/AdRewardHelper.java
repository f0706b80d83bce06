/*
 * Static helpers for reward-ad listeners. onAdSettled, onAdStateChange and onAdMeta do nothing, so
 * only showNotReachedToast has any effect.
 */
package ad.core.callback;

import android.widget.Toast;

import androidx.annotation.CallSuper;

import com.evveza.common.toast.YYToast;

import ad.sdk.AdSdk;
import ad.callback.AdWrapper;

public final class AdRewardHelper {
    public static void onAdSettled(FullAdListener adListener) {
    }
    public static void onAdStateChange(FullAdListener adListener) {
    }
    public static void onAdMeta(FullAdListener adListener, AdWrapper adWrapper) {
    }
    @CallSuper
    public static void showNotReachedToast(FullAdListener adListener, boolean isInsertScreen, boolean isAdItem) {
        // Only non-interstitial ads show the toast, which says the watch time was not reached.
        // AdSdk's GDPR flag is passed through to YYToast.
        if(!isInsertScreen){
            YYToast.showToast(AdSdk.getContext(), "未达到时长无法获取奖励，请继续观看", Toast.LENGTH_SHORT, AdSdk.isGdprEnabled());
        }
    }

}
