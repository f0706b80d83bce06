/*
 * Sends phone-number logins. loginByPhone builds a request to the loginByPhone endpoint and
 * encrypts both the phone number and the verification code with ApiSigner, using the application
 * context from Util. It adds them as the phone and pcode params, executes the request and returns
 * the resulting Task.
 */
package login.phone;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.user.UserInfo;
import com.evveza.adreader.util.ApiSigner;

import app.common.util.Callback2;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public final class PhoneLoginApi {

    public static Task loginByPhone(PhoneLoginContract api, String phone, String pcode) {
        return HttpClient.request(new RequestBuilder2<UserInfo>() {
            {
                setUrl("https://api.backend.example/gateway/uc/app/user/login/loginByPhone");
                String encryptedPhone = ApiSigner.encrypt(Util.getContext(), phone);
                addParam("pcode", ApiSigner.encrypt(Util.getContext(), pcode));
                addParam("phone", encryptedPhone);
            }
        }).execute();
    }

    public static void loginWithCallback(PhoneLoginContract api, String phone, String pcode, Callback2<LoginResult> callback) {

    }
}
