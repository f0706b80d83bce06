/*
 * Binds a WeChat account in two separate steps. launchWechatAuth sends a WeChat SDK auth request,
 * but only when the network is connected and the WeChat app is installed; otherwise it shows a
 * toast. The code that comes back must be handed to requestBindByCode, which posts it to the bind
 * endpoint and toasts the error message on failure.
 */
package app.benefit.api;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.common.Util;

import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.common.util.ToastUtil;

public final class WechatBinder {
    public static void launchWechatAuth(WechatBindApi api) {
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络");
        } else {
            if (!Util.isAppInstalled("com.tencent.mm")) {
                ToastUtil.showShort("请先安装微信");
            } else {
                final IWXAPI wxapi = WXAPIFactory.createWXAPI(Util.getContext(), "YOUR_WECHAT_APP_ID", false);
                final SendAuth.Req req = new SendAuth.Req();
                // The state string comes back with the auth response, so the receiver can tell
                // this bind request from other auth requests.
                req.scope = "snsapi_userinfo";
                req.state = "account_manager_wechat_bind";
                wxapi.sendReq(req);
            }
        }
    }

    public static Task requestBindByCode(WechatBindApi api, String code) {
        return HttpClient.request(new RequestBuilder2<BaseEntity<String>>() {
                    {
                        setUrl("https://api.example/gateway/uc/app/user/bind/bindWechatByCode");
                        addParam("code", code);
                    }
                })
                .error(e -> ToastUtil.showShort(e.getMessage()))
                .execute();
    }
}
