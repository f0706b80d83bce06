/*
 * Default methods forward each login call to LoginApi and pass the implementing object along, so
 * implementers get both requests without writing them.
 */
package app.user.login;

import com.zenvorio.qingcheng.user.UserInfo;

import app.common.util.base.BaseApi;
import coroutine.task.flow.Task;

public interface LoginContract extends BaseApi {
    default Task<UserInfo> loginByWechatCode(String code) {
        return LoginApi.loginByWechatCode(this, code);
    }

    default Task<UserInfo> loginByQq(String openId, String token) {
        return LoginApi.loginByQq(this, openId, token);
    }
}
