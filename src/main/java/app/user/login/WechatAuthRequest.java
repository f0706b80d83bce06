/*
 * Sends a WeChat OpenSDK authorization request with the user-info scope. The method only
 * dispatches the request and returns nothing, so any authorization code arrives elsewhere.
 */
package app.user.login;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvorio.common.Util;

import app.common.util.mvp.base.BaseModel2;

public class WechatAuthRequest extends BaseModel2<LoginPresenter> {
    /**
     * Read through LoginPresenter.getType; nothing in this class sets it.
     */
    public int loginType;
    public String appTag;

    public void sendAuthRequest() {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(Util.getApp(), "YOUR_WECHAT_APP_ID", false);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "account_manager_wechat_login";
        iwxapi.sendReq(req);
    }
}
