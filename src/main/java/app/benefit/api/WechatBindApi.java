/*
 * Gives any implementing BaseApi default WeChat binding methods: one starts WeChat authorization
 * and the other posts the returned auth code, both through WechatBinder.
 */
package app.benefit.api;

import com.zenvorio.common.BaseEntity;

import coroutine.task.flow.Task;
import app.common.util.base.BaseApi;

/**
 * 微信绑定的api接口
 */
public interface WechatBindApi extends BaseApi {
    default void startWechatBind() {
        WechatBinder.launchWechatAuth(this);
    }

    default Task<BaseEntity<String>> bindWechatByCode(String code) {
        return WechatBinder.requestBindByCode(this, code);
    }
}
