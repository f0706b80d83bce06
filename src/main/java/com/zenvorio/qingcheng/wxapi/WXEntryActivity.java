package com.zenvorio.qingcheng.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.page.event.CodeEvent;
import app.page.event.TokenEvent;

/**
 * WeChat's answer to the auth requests of WechatAuthRequest (login) and WechatBinder (bind): the
 * WeChat app starts this activity, the SDK reads its intent, and the granted code goes to the
 * screen that asked (TokenEvent for the login request's state, CodeEvent for a bind). Shows nothing.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK reads the intent and calls onReq or onResp on this activity.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Requests started from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // a refused or cancelled auth carries no code
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // The login request's state picks TokenEvent; any other state, null included, is taken
            // as a bind.
            if ("account_manager_wechat_login".equals(auth.state)) {
                EventBus.getDefault().post(new TokenEvent(auth.code));
            } else {
                EventBus.getDefault().post(new CodeEvent(auth.code));
            }
        }
    }
}
