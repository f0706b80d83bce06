/*
 * Joins the QQ SDK listener with the login contract, so one object can receive QQ results, start
 * the server QQ login and report its outcome.
 */
package app.user.login;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.common.util.base.BaseApi;
import app.data.UserInfo2;

public interface LoginCallback extends BaseApi, IUiListener, LoginContract {
    void onLoginFailed();

    void onUserInfo(UserInfo2 userInfo);

    @Override
    void onCancel();

    @Override
    void onComplete(Object response);

    @Override
    void onError(UiError error);

    @Override
    void onWarning(int code);
}
