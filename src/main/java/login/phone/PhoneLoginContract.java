/*
 * Default methods forward phone login calls to the PhoneLoginApi statics, passing the implementing
 * object. PhoneLoginPresenter overrides both with the same forwarding.
 */
package login.phone;

import com.zenvorio.qingcheng.user.UserInfo;

import app.common.util.base.BaseApi;
import app.common.util.Callback2;
import coroutine.task.flow.Task;

public interface PhoneLoginContract extends BaseApi {

    default Task<UserInfo> loginFlow(String phone, String pcode) {
        return PhoneLoginApi.loginByPhone(this, phone, pcode);
    }

    default void loginWithCallback(String phone, String pcode, Callback2<LoginResult> callback) {
        PhoneLoginApi.loginWithCallback(this, phone, pcode, callback);
    }
}
