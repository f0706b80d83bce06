/*
 * The default launch forwards the context and pay JSON to WechatPayLauncher, passing this launcher
 * along.
 */
package app.pay;

import android.content.Context;

import app.common.util.base.BaseApi;

public interface PayLauncher extends BaseApi {
    default void launch(Context context, String payData) {
        WechatPayLauncher.launchWechatPay(this, context, payData);
    }
}
