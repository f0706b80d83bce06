/*
 * Shows a short toast with a fixed reward-granted message, using the SDK context and handing the
 * work to YYHandler.runOnUi rather than calling show directly.
 */
package app.ad.reward3;

import android.widget.Toast;

import com.evveza.common.YYHandler;

import ad.sdk.AdSdk;
import app.config2.AdManager2;

public class RewardToastHelper {

    public static void showRewardToast() {
        YYHandler.getInstance().runOnUi(() ->
                Toast.makeText(AdSdk.getContext(), "观看成功，奖励已下发", Toast.LENGTH_SHORT).show()
        );
        AdManager2.getInstance().getConfig().isDebugMode();
    }
}
