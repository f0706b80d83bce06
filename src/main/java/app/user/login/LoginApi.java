/*
 * Builds the server login requests for the two sign-in routes and returns them as tasks that
 * callers chain callbacks onto. The WeChat route sends one authorization code, and the QQ route
 * sends an open id and an access token.
 */
package app.user.login;

import com.zenvorio.qingcheng.user.UserInfo;

import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public final class LoginApi {

    public static Task<UserInfo> loginByWechatCode(LoginContract contract, String code) {
        // The anonymous subclass's initializer block sets the URL and parameters before request()
        // receives the builder.
        return HttpClient.request(new RequestBuilder2<UserInfo>() {
            {
                setUrl("https://api.example/uc/app/user/login/loginByWechatCode");
                addParam("code", code);
            }
        }).execute();
    }

    public static Task<UserInfo> loginByQq(LoginContract contract, String openId, String token) {
        return HttpClient.request(new RequestBuilder2<UserInfo>() {
            {
                setUrl("https://api.example/uc/app/user/login/loginByQQ");
                addParam("openId", openId);
                addParam("token", token);
            }
        }).onSuccess(userInfoResp -> {
        }).execute();
    }
}
