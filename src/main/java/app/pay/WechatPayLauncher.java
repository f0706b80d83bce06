/*
 * Turns a WeChat pay JSON string into a PayReq and sends it through an IWXAPI created for the
 * payload's app id.
 */
package app.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvorio.common.Util;

import app.common.util.ToastUtil;

public final class WechatPayLauncher {
    public static void launchWechatPay(PayLauncher payLauncher, Context context, String payData) {
        try {
            // If parsing yields null or throws, the following lines throw into the catch, which
            // shows the failure toast with the exception message.
            WechatPayInfo wechatPayInfo = Util.Json.fromJson(payData, WechatPayInfo.class);
            IWXAPI api = WXAPIFactory.createWXAPI(context, wechatPayInfo.getAppId());
            PayReq payReq = new PayReq();
            payReq.appId = wechatPayInfo.getAppId();
            payReq.partnerId = wechatPayInfo.getPartnerId();
            payReq.prepayId = wechatPayInfo.getPrepayId();
            payReq.nonceStr = wechatPayInfo.getNonceStr();
            payReq.timeStamp = wechatPayInfo.getTimestamp();
            payReq.packageValue = wechatPayInfo.getPackageValue();
            payReq.sign = wechatPayInfo.getSign();
            api.sendReq(payReq);
        } catch (Exception e) {
            ToastUtil.showShort("支付失败：" + e.getMessage());
        }
    }
}
